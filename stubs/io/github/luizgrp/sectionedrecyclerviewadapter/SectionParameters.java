// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
// (SectionedRecyclerViewAdapter 1.2.x): the layouts of a section's rows (items, optional header).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {

    final Integer headerResourceId;
    final int itemResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only the item and header layouts can be set in this stub. The library's builder also takes
     * footer, loading, failed and empty layouts.
     */
    public static class Builder {

        private Integer headerResourceId;
        private Integer itemResourceId;

        private Builder() {
        }

        /** @deprecated as in the library: use {@link SectionParameters#builder()} then itemResourceId. */
        @Deprecated
        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            if (itemResourceId == null) {
                throw new IllegalArgumentException("itemResourceId is required");
            }
            return new SectionParameters(this);
        }
    }
}
