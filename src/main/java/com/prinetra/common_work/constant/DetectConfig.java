package com.prinetra.common_work.constant;

/**
 * Mutable detection settings with defaults. The fields are public and non-final, so whoever holds
 * an instance can change them.
 */
public class DetectConfig {
    public int CameraType = 1; //CAMERA_FACING_BACK = 0,CAMERA_FACING_FRONT = 1
    public long PreDetectTime = 0; //预检测时间
    public long PreFaceTime = 0; //预录入时间
    public float Simple = 0.2f; //检测帧率
    /**
     * Detection interval bounds in ms (200 to 1000); keep Min at or below Max.
     */
    public long MinDetectTime = 200; //最小检测间隔
    public long MaxDetectTime = 1000; //最大检测间隔
    public boolean EnableFaceDetect = true; //是否开启人脸检测
    public boolean EnableIdleSleepOption = false; //是否开启闲时休息功能
    /**
     * 60 * 1000 = 60000 ms, one minute of idleness.
     */
    public long IdleSleepOptionJudgeTime = 60 * 1000; //闲时判断时长(毫秒)
    public int DETECT_FACE_NUM = 1; //可检测人数
}
