/*
 * Presents a fixed array of enum constants as a list that reads straight from that array. Size and
 * positional access index the array directly. Membership and index lookups use the constant's
 * ordinal as the position, and accept it only when the entry stored there is that same constant,
 * so no scan is made.
 */
package enums;

import java.io.Serializable;

import lists.ArrayHelper;
import lists.ListBase;

import strings.Messages;

import util.ConversionQueue;

public final class EnumEntriesList extends ListBase implements Serializable {

    public final Enum[] entries;

    public EnumEntriesList(Enum[] enumArr) {
        this.entries = enumArr;
    }

    @Override // java.util.List
    public final Object get(int i) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        // Valid positions run from 0 to length-1; for example, with three entries get(3) throws,
        // reporting index 3 and size 3.
        if (i >= 0 && i < length) {
            return enumArr[i];
        }
        throw new IndexOutOfBoundsException(Messages.join("index: ", i, ", size: ", length));
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        ConversionQueue.checkParameterNotNull(element, "element");
        Enum[] enumArr = this.entries;
        // The entry ArrayHelper.order yields for the ordinal must be the very same constant, so a
        // constant of another enum with an equal ordinal fails this check.
        return ((Enum) ArrayHelper.order(element.ordinal(), enumArr)) == element;
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        ConversionQueue.checkParameterNotNull(element, "element");
        int iOrdinal = element.ordinal();
        Enum[] enumArr = this.entries;
        return ((Enum) ArrayHelper.order(iOrdinal, enumArr)) == element ? iOrdinal : -1;
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        ConversionQueue.checkParameterNotNull(element, "element");
        // Each constant appears at one position only, so the first match is also the last and
        // indexOf's answer serves.
        return indexOf(element);
    }

    @Override // lists.ListBase
    public final int getSize() {
        return this.entries.length;
    }
}
