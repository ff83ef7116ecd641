/**
 * Called back when a purchase has been paid, to grant the item.
 */
public interface GoldItem {

    /**
     * Called only after the order SMS has been sent without an exception.
     */
    void setGold();
}
