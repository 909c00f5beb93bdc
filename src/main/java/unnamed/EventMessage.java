package unnamed;

/** An app-wide EventBus event named by its code (30002 logged out, 30005 WeChat paid, 30006 VIP activated). */
public class EventMessage {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
