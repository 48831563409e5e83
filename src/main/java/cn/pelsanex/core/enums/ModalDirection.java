package cn.pelsanex.core.enums;

/**
 * Side a modal panel slides in from.
 */
public enum ModalDirection {
    /**
     * The only side there is.
     */
    BOTTOM
}
