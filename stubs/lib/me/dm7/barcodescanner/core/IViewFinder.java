// Stand-in for dm7 barcodescanner (me.dm7.barcodescanner.core): the frame drawn over the camera preview.
package me.dm7.barcodescanner.core;

public interface IViewFinder {
}
