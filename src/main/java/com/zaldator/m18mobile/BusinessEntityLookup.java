package com.zaldator.m18mobile;

import java.util.List;

/**
 * A form's change of business entity: the entity search over the session's entities, its pick
 * posted as a BusinessEntityEvent for the form that opened it.
 */
public class BusinessEntityLookup extends BusinessEntitySearch {
    public BusinessEntityLookup(String label, List<Long> entityIds) {
        super(label, entityIds);
    }
}
