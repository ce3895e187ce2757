package com.dallatia.rxcam;

public final class Manifest {
  /**
   * Full permission names, each built around the application ID com.dallatia.cortexview.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dallatia.cortexview.permission.C2D_MESSAGE";
    public static final String cortexview = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dallatia.cortexview";
  }
}
