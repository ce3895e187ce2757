package vv.irlib;

/** A row of the brands table: a brand of one device kind and its models, comma separated. */
public class IrBrandsItem {
	public String brandname;
	public int device_id;
	public String model_list;
}
