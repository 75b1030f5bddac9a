/*
 * Holds the chosen certificate files for one PersonInfoActivity as four plain mutable strings,
 * which the owner reads and writes directly.
 */
package com.syritec.zhongce.setting;

/**
 * The certificate files chosen in RealNameActivity for PersonInfoActivity: the front, handle
 * and half photo and the video.
 */
class PersonInfoHolder
{
    final PersonInfoActivity owner;

    String frontPhoto, handlePhoto, halfPhoto, video;

    PersonInfoHolder(PersonInfoActivity activity)
    {
        owner = activity;
    }
}
