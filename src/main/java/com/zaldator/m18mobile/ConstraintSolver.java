/*
 * Places widgets by following their anchor links. getOrderedWidgets walks outward from each widget
 * whose measurable flag is false and collects every widget it reaches exactly once. It puts all
 * other widgets in unorderedWidgets. solveAll then runs solveWidget on those remaining widgets.
 * solveWidget sets x from the right or left anchor and y from the baseline, bottom or top anchor,
 * first solving any unresolved widget that an anchor points at. The visited and resolved flags on
 * the widgets carry state between the passes, and getOrderedWidgets must run before solveAll,
 * otherwise the unordered list is still empty.
 */
package com.zaldator.m18mobile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConstraintSolver {

    public int horizontalIndex = -1;
    public int verticalIndex = -1;
    public boolean isVertical = false;
    public final int[] pivots = new int[]{-1, -1};
    public List<LayoutWidget> horizontalChains = new ArrayList<>();
    public List<LayoutWidget> verticalChains = new ArrayList<>();
    public HashSet<LayoutWidget> horizontalWidgets = new HashSet<>();
    public HashSet<LayoutWidget> verticalWidgets = new HashSet<>();
    public List<LayoutWidget> orderedWidgets = new ArrayList<>();
    public List<LayoutWidget> unorderedWidgets = new ArrayList<>();
    public List<LayoutWidget> widgets;

    public ConstraintSolver(List<LayoutWidget> widgets) {
        this.widgets = widgets;
    }

    public ConstraintSolver(List<LayoutWidget> widgets, boolean isVertical) {
        this.widgets = widgets;
        this.isVertical = isVertical;
    }

    /**
     * Orientation 0 selects the horizontal set and 1 the vertical one; any other value adds
     * nothing.
     */
    public void addWidgetToSet(LayoutWidget widget, int orientation) {
        if (orientation == 0) {
            horizontalWidgets.add(widget);
        } else if (orientation == 1) {
            verticalWidgets.add(widget);
        }
    }

    /**
     * Returns the live list rather than a copy, and null for any orientation other than 0 or 1.
     */
    public List<LayoutWidget> getChains(int orientation) {
        if (orientation == 0) {
            return horizontalChains;
        } else if (orientation == 1) {
            return verticalChains;
        }
        return null;
    }

    public Set<LayoutWidget> getWidgetSet(int orientation) {
        if (orientation == 0) {
            return horizontalWidgets;
        } else if (orientation == 1) {
            return verticalWidgets;
        }
        return null;
    }

    public List<LayoutWidget> getOrderedWidgets() {
        // The result is cached: once the walk has collected anything, later calls return the same
        // list without walking again; if it collected nothing, the next call walks again.
        if (!orderedWidgets.isEmpty()) {
            return orderedWidgets;
        }
        final int widgetSize = widgets.size();
        for (int i = 0; i < widgetSize; i++) {
            final LayoutWidget widget = widgets.get(i);
            // Only widgets that are not measurable start a walk; measurable ones enter the ordered
            // list only when reached from one of these.
            if (!widget.measurable) {
                // The cast holds because the field starts as an ArrayList; assigning another List
                // type to this public field would make it throw ClassCastException.
                visitWidget((ArrayList<LayoutWidget>) orderedWidgets, widget);
            }
        }

        // Whatever the walk did not reach goes to unorderedWidgets in the order of widgets;
        // solveAll works through this list.
        unorderedWidgets.clear();
        unorderedWidgets.addAll(widgets);
        unorderedWidgets.removeAll(orderedWidgets);

        return orderedWidgets;
    }

    /**
     * Depth-first walk in pre-order: the widget is added first, then its children, then the owners
     * of its anchor targets.
     */
    public final void visitWidget(ArrayList<LayoutWidget> list, LayoutWidget widget) {
        if (widget.visited) {
            return;
        }
        list.add(widget);
        // Marking before recursing keeps each widget in the list once and stops anchors that point
        // back at each other from recursing forever.
        widget.visited = true;
        // A fixed widget is listed, but its children and anchors are not followed.
        if (widget.isFixed()) {
            return;
        }

        if (widget instanceof LayoutContainer) {
            final LayoutContainer container = (LayoutContainer) widget;
            final int widgetSize = container.childCount;
            for (int i = 0; i < widgetSize; i++) {
                final LayoutWidget child = container.children[i];
                visitWidget(list, child);
            }
        }

        for (final WidgetAnchor anchor : widget.anchors) {
            final WidgetAnchor target = anchor.target;
            if (target != null) {
                final LayoutWidget targetOwner = target.owner;
                // Anchors onto the parent are not followed, so the walk never climbs to the parent
                // through an anchor.
                if (target != null && targetOwner != widget.getParent()) {
                    visitWidget(list, targetOwner);
                }
            }
        }
    }

    /**
     * Non-measurable and fixed widgets keep their position, and resolved is never set for them
     * here.
     */
    public final void solveWidget(LayoutWidget widget) {
        if (!widget.measurable) {
            return;
        }
        if (widget.isFixed()) {
            return;
        }

        boolean hasLeft = false;
        WidgetAnchor target = null;
        // The right anchor wins when both are set; hasLeft then records that the edge found below
        // is the widget's right edge, to step back from.
        if (widget.rightAnchor.target != null) {
            target = widget.rightAnchor.target;
            hasLeft = true;
        }
        if (target == null) {
            target = widget.leftAnchor.target;
        }

        int left = 0;
        if (target != null) {
            LayoutWidget targetOwner = target.owner;
            // Solving the owner first makes its x final before it is read; if that owner returns
            // early (fixed or not measurable), its current x and width are used.
            if (!targetOwner.resolved) {
                solveWidget(targetOwner);
            }
            // Only a LEFT or RIGHT target moves the start; any other type, or no target at all,
            // leaves it at 0.
            if (target.type == WidgetAnchor.Type.RIGHT) {
                left = targetOwner.x + targetOwner.getWidth();
            } else if (target.type == WidgetAnchor.Type.LEFT) {
                left = targetOwner.x;
            }
        }

        // Both branches end with left holding the right edge. Example: a left anchor with margin 8
        // onto a RIGHT target whose owner has x 10 and width 50 gives 60 + 8 + width 100 = 168, so
        // the widget spans 68 to 168; a right anchor with margin 8 onto a LEFT target at x 10
        // gives 2, spanning -98 to 2.
        if (hasLeft) {
            left = left - widget.rightAnchor.getMargin();
        } else {
            left = left + widget.leftAnchor.getMargin() + widget.getWidth();
        }
        widget.setHorizontalDimension(left - widget.getWidth(), left);

        // A baseline link decides the vertical position on its own, and the top and bottom anchors
        // are skipped.
        target = widget.baselineAnchor.target;
        if (target != null) {
            LayoutWidget targetOwner = target.owner;
            if (!targetOwner.resolved) {
                solveWidget(targetOwner);
            }
            // Lines up the two baselines: owner y 40 with baseline distance 12 and a widget
            // baseline distance of 9 give top 43 and bottom 43 plus the height.
            int top = targetOwner.y + targetOwner.baselineDistance - widget.baselineDistance;
            widget.setVerticalDimension(top, widget.height + top);
            widget.resolved = true;
            return;
        }

        boolean hasTop = false;
        target = null;
        // As on the horizontal axis, the bottom anchor wins over the top one, and hasTop marks
        // that top will hold the bottom edge.
        if (widget.bottomAnchor.target != null) {
            target = widget.bottomAnchor.target;
            hasTop = true;
        }
        if (target == null) {
            target = widget.topAnchor.target;
        }

        // starts from zero when no vertical target sets it
        int top = 0;
        if (target != null) {
            LayoutWidget targetOwner = target.owner;
            if (!targetOwner.resolved) {
                solveWidget(targetOwner);
            }
            if (target.type == WidgetAnchor.Type.BOTTOM) {
                top = targetOwner.y + targetOwner.getHeight();
            } else if (target.type == WidgetAnchor.Type.TOP) {
                top = targetOwner.y;
            }
        }

        // Example: a bottom anchor with margin 16 onto a TOP target at y 200 gives 184, so the
        // widget spans 184 minus its height to 184.
        if (hasTop) {
            top = top - widget.bottomAnchor.getMargin();
        } else {
            top = top + widget.topAnchor.getMargin() + widget.getHeight();
        }

        widget.setVerticalDimension(top - widget.getHeight(), top);

        // Set only after both axes are placed; other solveWidget calls test this flag to skip
        // solving the widget again.
        widget.resolved = true;
    }

    public void solveAll() {
        // Needs getOrderedWidgets to have filled unorderedWidgets first; solveWidget itself skips
        // any widget that is not measurable.
        final int widgetSize = unorderedWidgets.size();
        for (int i = 0; i < widgetSize; i++) {
            final LayoutWidget w = unorderedWidgets.get(i);
            solveWidget(w);
        }
    }
}
