/*
 * Builds a hemispherical mesh in the constructor for mapping a circular fisheye image: a pole
 * vertex, one ring around it, then 17 bands whose vertices alternate between two neighbouring
 * latitude rings. Each vertex gets a position in vetexList and a texture coordinate in
 * textureList. The texture coordinates form a polar layout centred at (0.5, 0.5) whose radius
 * grows by 1/36 per ring. Both lists are then copied into the flat vetex and texture arrays.
 */
package vv.playlib.render.fishrender;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * 这个类有一个名为vetex的数组，用于存储顶点数据。通过几何计算生成球面上的顶点数据。
 * vertexNums_0 表示中心扇形部分的顶点数量，vertexNums_1 表示其余条带部分的顶点数量，mSize 表示总的顶点数
 * */
public class FishEyeVertices {
	public ArrayList<Float> vetexList = new ArrayList<Float>();
	public ArrayList<Float> textureList = new ArrayList<Float>();
	public int vertexNums_0;//there is vertex postions in it
	public int vertexNums_1;//there is vertex postions in it
	public int mSize;//the number of vertices
	public FloatBuffer vertexBuff;
	public FloatBuffer textureBuff;
	float texture[];
	float vetex[];
	public FishEyeVertices()
	{

		int A0=0;//每片在0-360经度上面的所有顶点，所以有mAngleSpan+1个顶点
		int mAngleSpan = 72;//the angle span to compute GL combination
		// Each latitude step is PI/mRadiusRate, so 36 gives 5-degree rings. The band loop stops at
		// mRadiusRate/2 = 18, which puts the last ring at 90 degrees (z = 0, radius 0.5) and its
		// texture radius at 18/36 = 0.5, the edge of the image.
		int mRadiusRate = 36;
		int mRadius = 1;

		float radius = 0.5f;//原始半径
		float curativeLevel = 1;//纬度层级
		// With curativeLevel 1 the first ring sits 5 degrees from the pole: z1 = 0.5*cos(PI/36) ≈
		// 0.498 and radius ≈ 0.0436. z values are negated when stored, so the pole at -0.5 and
		// every ring lie at z <= 0.
		float z1 = (float)(0.5*mRadius*Math.cos(curativeLevel*Math.PI/mRadiusRate));
		radius = (float)(0.5*mRadius*Math.sin(curativeLevel*Math.PI/mRadiusRate));
		float z0= -0.5f;//中心顶点的z坐标

		vetexList.add(0.0f);
		vetexList.add(0.0f);
		vetexList.add(z0);

		textureList.add(0.5f);
		textureList.add(0.5f);

		int itemNum0 = 1;//中心扇形部分顶点总数
		//生成中心扇形部分的顶点，应该是画截面圆上的顶点
		float a = (float)(mRadius*Math.sin(curativeLevel*Math.PI/2.0));
		// Runs mAngleSpan+1 = 73 times, repeating the 0-degree point at 360 so the ring closes;
		// with the pole this makes itemNum0 = 74.
		for (int angleNumTy1 = A0; angleNumTy1 <= mAngleSpan; angleNumTy1++) {
			//the angle span is mAngleSpan
			float x = (float)(radius*Math.cos(2.0*Math.PI*(angleNumTy1)/mAngleSpan));
			float y = (float)(radius*Math.sin(2.0*Math.PI*(angleNumTy1)/mAngleSpan));
			itemNum0++;
			vetexList.add(x);
			vetexList.add(y);
			vetexList.add(-z1);

			float tx = (float)(0.5*Math.cos(2.0*Math.PI*(angleNumTy1)/mAngleSpan)/mRadiusRate*2.0*curativeLevel+0.5);
			float ty = (float)(-0.5*Math.sin(2.0*Math.PI*(angleNumTy1)/mAngleSpan)/mRadiusRate*2.0*curativeLevel+0.5);
			textureList.add(tx);
			textureList.add(ty);
		}
		//逐层向下，生成整个球上的顶点
		int itemNum = itemNum0;
		for (int angleNumTy = 1; angleNumTy < mRadiusRate/2; angleNumTy++) {
			float z0_1 = (float)(0.5*mRadius*Math.cos(1.0*angleNumTy*Math.PI/mRadiusRate));
			float radius0 = (float)(0.5*mRadius*Math.sin(1.0*angleNumTy*Math.PI/mRadiusRate));
			float z0_2 = (float)(0.5*mRadius*Math.cos(1.0*(angleNumTy+1)*Math.PI/mRadiusRate));
			float radius1 = (float)(0.5*mRadius*Math.sin(1.0*(angleNumTy+1)*Math.PI/mRadiusRate));

			//the list0 is belong to one sphere
			for (int angleNumTx = 0; angleNumTx <= mAngleSpan; angleNumTx++) {
				float x1 = (float)(radius0*Math.cos(2.0*Math.PI*(angleNumTx)/mAngleSpan));
				float y1 = (float)(radius0*Math.sin(2.0*Math.PI*(angleNumTx)/mAngleSpan));
				itemNum++;
				vetexList.add(x1);
				vetexList.add(y1);
				vetexList.add(-z0_1);

				float tx = (float)(angleNumTy*Math.cos(2.0*Math.PI*(angleNumTx)/mAngleSpan)/mRadiusRate+0.5);
				float ty = (float)(-angleNumTy*Math.sin(2.0*Math.PI*(angleNumTx)/mAngleSpan)/mRadiusRate+0.5);
				textureList.add(tx);
				textureList.add(ty);

				float x2 = (float)(radius1*Math.cos(2.0*Math.PI*(angleNumTx)/mAngleSpan));
				float y2 = (float)(radius1*Math.sin(2.0*Math.PI*(angleNumTx)/mAngleSpan));
				itemNum++;
				vetexList.add(x2);
				vetexList.add(y2);
				vetexList.add(-z0_2);

				float tx2 = (float)((angleNumTy+1)*Math.cos(2.0*Math.PI*(angleNumTx)/mAngleSpan)/mRadiusRate+0.5);
				float ty2 = (float)(-(angleNumTy+1)*Math.sin(2.0*Math.PI*(angleNumTx)/mAngleSpan)/mRadiusRate+0.5);
				textureList.add(tx2);
				textureList.add(ty2);
			}
		}
		// Gives vertexNums_0 = 74, vertexNums_1 = 17 bands × 73 pairs × 2 = 2482 and mSize = 2556.
		// The copy loops below rely on the lists holding exactly mSize*3 and mSize*2 floats.
		vertexNums_0 = itemNum0;
		vertexNums_1 = itemNum-itemNum0;
		mSize = itemNum;

		texture = new float[mSize*2];
		for (int a1 = 0; a1 < texture.length; a1++) {
			texture[a1] = textureList.get(a1);
		}
		vetex = new float[mSize*3];
		for (int a2 = 0; a2 < vetex.length; a2++) {
			vetex[a2] = vetexList.get(a2);
		}

	}
}
