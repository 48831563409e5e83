package cn.pelsanex.core.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelsanex.core.BasicActivity;

/**
 * A piece of screen with its own layout (onCreate) and logic. The constructor inflates the
 * layout, on its own or into a container of the screen, then runs initComp, initListener and
 * initData.
 */
public abstract class BaseComponent {

    public BasicActivity activity;

    private View view;

    /**
     * Inflates the layout on its own; getView() gives it to whoever shows it.
     */
    public BaseComponent(BasicActivity activity) {
        this.activity = activity;
        // With no parent, the layout params of the layout's root element are dropped.
        view = LayoutInflater.from(activity).inflate(onCreate(), null);
        init();
    }

    /**
     * Inflates the layout into container; with a layout of 0 the component works on container
     * itself.
     */
    public BaseComponent(BasicActivity activity, View container) {
        this.activity = activity;
        // 0 means no layout of its own: the component works on container as it is.
        int layout = onCreate();
        if (layout == 0) {
            view = container;
        } else if (container instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) container;
            LayoutInflater.from(activity).inflate(layout, parent, true);
            // With attachToRoot true, inflate returns the parent, so the new view is found as its
            // last child.
            view = parent.getChildAt(parent.getChildCount() - 1);
        } else {
            // A container that is not a ViewGroup (or null) is not attached to; the layout stands
            // alone.
            view = LayoutInflater.from(activity).inflate(layout, null);
        }
        init();
    }

    /**
     * As the View form, with the container found by id in the activity.
     */
    public BaseComponent(BasicActivity activity, int containerId) {
        // If the id is not found, container is null: a layout of 0 then leaves view null.
        this(activity, activity.findViewById(containerId));
    }

    /**
     * Called from the constructors, so these run before the subclass's own field initializers.
     */
    private void init() {
        initComp();
        initListener();
        initData();
    }

    /**
     * Layout of the component.
     */
    public abstract int onCreate();

    public abstract void initComp();

    public abstract void initListener();

    public abstract void initData();

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
