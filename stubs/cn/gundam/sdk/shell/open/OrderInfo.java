package cn.gundam.sdk.shell.open;

/** Stand-in for the channel SDK's order: the game's order id and amount of a pay request. */
public class OrderInfo {
    private final String cpOrderId;
    private final String amount;

    public OrderInfo(String cpOrderId, String amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", amount=" + amount + "}";
    }
}
