package com.xh.basicliteracy.ssound.bean

/**
 * "cloud_platform" of RealTimeCallBackBean. Nothing of it is read and the speech stand-in sends
 * none, so Gson leaves it null.
 */
class CloudPlatform
