/*
 * Empty base class that makes its model subclasses Serializable.
 */
package com.syritec.zhongce.model;

import java.io.Serializable;

public class BaseModel implements Serializable 
{

}
