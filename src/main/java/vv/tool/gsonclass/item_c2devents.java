package vv.tool.gsonclass;

/** Gson bean of one item of the cloud or device JSON. */
public class item_c2devents {
}
