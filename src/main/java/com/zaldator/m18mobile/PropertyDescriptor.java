/*
 * Describes a property member: its original form, the descriptors it overrides, an optional getter
 * and setter, optional backing and delegate fields, and its context receivers. substitute returns
 * the property as seen through a DescriptorSubstitutor.
 */
package com.zaldator.m18mobile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor extends OverridableMember, VariableDeclaration {
    @NotNull
    PropertyDescriptor getOriginal();

    @Override
    @NotNull
    Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

    @Nullable
    PropertyGetter getGetter();

    @Nullable
    PropertySetter getSetter();

    @Nullable
    AppMarker getBackingField();

    @Nullable
    AppMarker getDelegateField();

    /**
     * Unlike the getters, this method carries no nullness annotation on its result.
     */
    PropertyDescriptor substitute(@NotNull DescriptorSubstitutor substitutor);

    @NotNull
    List<ContextReceiver> getContextReceivers();
}
