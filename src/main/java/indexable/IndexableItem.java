package indexable;

/**
 * An entry of an IndexableLayout list, filed under the first letter of its index field. A field
 * that starts with "$" puts the entry in the leading group, titled by the layout's HeaderConfig.
 */
public interface IndexableItem {

    String getFieldIndexBy();

    void setFieldIndexBy(String value);

    /**
     * Given the key the entry is sorted by within its group.
     */
    void setFieldPinyinIndexBy(String pinyin);
}
