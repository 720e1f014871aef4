package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;

/** Told by a form's tab (lines, charges, other info) that the document's amount or currency changed. */
public class BusinessPresenterCallback {
    public enum Type {
        AMOUNT, CURRENCY
    }

    public final ModuleNode node;
    public final Type type;

    public BusinessPresenterCallback(ModuleNode node, Type type) {
        this.node = node;
        this.type = type;
    }

    public ModuleNode getNode() {
        return node;
    }

    public Type getType() {
        return type;
    }
}
