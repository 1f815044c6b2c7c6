/*
 * Plain holder of a tool's label and type; type can be set but has no getter here.
 */
package top.zendevel.easytouch.assistant.menu;

/**
 * One selectable tool: the label shown for it and its type, which is its list position + 1.
 */
public class MenuItem {
    private String label;
    private int type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }
}
