package app.net;

public class TaggedRecord extends Payload2 {
    private static final long serialVersionUID = -2349253802798398038L;

    /**
     * The last two superclass arguments are always null here.
     */
    public TaggedRecord(String Region, Edge RegionStart, String RegionLimit, Edge Limit) {
        super(Region, RegionStart, RegionLimit, Limit, null, null);
    }
}
