package com.zalrovik.mzbook.timeline.model.core;

/**
 * Where an entity comes from: the entity it forwards, if any, and whether its author is hidden.
 */
public class Source {
    private final boolean anonymous;
    private final Entity entity;

    public Source(boolean anonymous, Entity entity) {
        this.anonymous = anonymous;
        this.entity = entity;
    }

    /**
     * Anonymous says whether the author is hidden, whether or not entity is set.
     */
    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * The forwarded entity, or null when this one is not a forward.
     */
    public Entity getEntity() {
        return entity;
    }
}
