package com.syritec.zhongce.setting;

/**
 * The certificate files chosen in RealNameActivity for PersonInfoActivity: name holds the front
 * photo, idNumber the handle photo, phone the half photo and address the video.
 */
class PersonInfoHolder
{
    final PersonInfoActivity owner;

    String name, idNumber, phone, address;

    PersonInfoHolder(PersonInfoActivity activity)
    {
        owner = activity;
    }
}
