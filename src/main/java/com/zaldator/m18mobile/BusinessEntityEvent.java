/*
 * Carries a picked business entity along with an id that goes to BaseEvent. Both getters read the
 * same public field, which may be null.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.BusinessEntity;

public class BusinessEntityEvent extends BaseEvent {

  public BusinessEntity entity;

  public BusinessEntityEvent(long id, BusinessEntity entity) {
    super(id);
    this.entity = entity;
  }

  public BusinessEntity getEntity() {
    return entity;
  }

  public BusinessEntity getBusinessEntity() {
    return getEntity();
  }
}
