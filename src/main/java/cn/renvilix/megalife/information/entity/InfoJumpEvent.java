package cn.renvilix.megalife.information.entity;

/** Posted when an article page asks to close itself; the operation names the tab to show. */
public class InfoJumpEvent {
    private String operation;

    public InfoJumpEvent(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
