/*
 * Holds a PersonInfoActivity reference together with its bank card and bank location strings.
 */
package com.syritec.zhongce.setting;

class PersonInfoFields
{
    final PersonInfoActivity owner;

    String bankCardNo,bankName,bankBranch,bankArea,bankCity,bankCounty;

    PersonInfoFields( PersonInfoActivity activity)
    {
        owner = activity;
    }
}
