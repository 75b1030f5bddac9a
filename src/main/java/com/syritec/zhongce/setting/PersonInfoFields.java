package com.syritec.zhongce.setting;

class PersonInfoFields extends Object
{
    final PersonInfoActivity owner;

    String text1,text2,text3,text4,text5,text6;

    PersonInfoFields( PersonInfoActivity activity)
    {
        owner = activity;
    }
}
