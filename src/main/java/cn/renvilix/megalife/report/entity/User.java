/*
 * Declares an empty class with no fields or methods.
 */
package cn.renvilix.megalife.report.entity;

public class User {
}
