package com.zaldator.m18mobile;

import com.zaldator.m18base.model.searchbean.single.Template;

/** A template picked in a form's template lookup, for the form whose hash asked for it. */
public class ResultRequest extends BaseEvent {
    public final Template template;

    public ResultRequest(long id, Template template) {
        super(id);
        this.template = template;
    }

    public Template getTemplate() {
        return template;
    }
}
