/*
 * Holds a single int constant in a nested class, and neither class can be instantiated.
 */
package app.resources;

public final class ResourceIds {

    private ResourceIds() {
    }


    public final static class ViewIds {

        private ViewIds() {
        }

        public static final int viewSlotA = 0x7f0904d3;
    }
}
