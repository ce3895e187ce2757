package vv.playlib.render;

import vv.playlib.FishEyeInfo;

/** A fisheye view mode: takes frames and the lens, and reports its camera angles. */
interface VVGlInterfaceBase {
	void render(byte[] renderStruct, byte[] extbuf, byte[] extbuf2);

	void setFishEyeInfo(FishEyeInfo info);

	float getAngleX();

	float getAngleZ();

	float getAngleEyeZPos();
}
