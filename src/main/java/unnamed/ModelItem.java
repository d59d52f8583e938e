package unnamed;

/**
 * One item of a list built from item views (BaseItemModel): its content, a tag the item view keeps
 * its state in, whether it is checked and extra data for its view (e.g. a card's settings).
 */
public class ModelItem<T> {
    private T content;
    private String tag;
    private boolean check;
    private Object extraData;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Object getExtraData() {
        return extraData;
    }
}
