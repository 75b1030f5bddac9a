/*
 * Holds two untyped HashMaps that start empty rather than null.
 */
package com.syritec.zhongce.model;

import java.util.HashMap;
import java.util.Map;

public class ResultMaps extends BaseModel
{
    public Map nameMap = new HashMap();

    public Map valueMap = new HashMap();
}
