package vv.android.params;

/** Player setting passed to the render loop of the players (CPlayer, RecPlayer); they read no field of it. */
public class CVideoParams {
}
