package com.selsaro.wateraffairs.base;

import java.io.Serializable;

/**
 * 是所有Model的父类
 */
public class BaseModel implements Serializable {
}
