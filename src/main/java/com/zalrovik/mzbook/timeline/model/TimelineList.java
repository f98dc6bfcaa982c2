package com.zalrovik.mzbook.timeline.model;

import com.zalrovik.mzbook.timeline.model.core.Entity;

import java.util.ArrayList;

/**
 * The entities a timeline list shows, newest first.
 */
public class TimelineList extends ArrayList<Entity> {
}
