package com.galronix.app.lib.ui.sortview;

/**
 * A section is the character code of a sort letter.
 */
public interface SectionIndexer {

    /** Scrolls to the first row of the section. */
    void setSections(int section);

    int getPositionForSection(int section);

    int getSectionForPosition(int position);
}
