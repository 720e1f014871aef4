/*
 * Declares a query element that returns a QueryBuilder from a selection, a column list, a sort set
 * and an optional limit pair.
 */
package com.zaldator.m18mobile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QueryBuilder extends QueryElement {

  @NotNull
  QueryBuilder withArguments(
      @Nullable QueryType selection,
      @NotNull List<QueryParameter> columns,
      @NotNull QueryType sortNameSet,
      @Nullable ValuePair<QueryDescriptor.DataKey<?>, ?> limit);
}
