package vv.tool.gsonclass;

/** JSON exchanged with a device over P2P. */
public class c2d_rec_schedules {
}
