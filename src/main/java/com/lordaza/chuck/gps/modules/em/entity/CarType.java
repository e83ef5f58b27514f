package com.lordaza.chuck.gps.modules.em.entity;

import com.lordaza.chuck.gps.modules.base.entity.AbstractBaseEntity;

/**
 * 车辆类型
 */
public class CarType extends AbstractBaseEntity {
}
