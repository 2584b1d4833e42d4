/*
 * Base adapter that hands each row to a BaseProvider chosen by view type. setupProviders must run
 * before binding. It creates the registry and installs a delegate that asks getItemType for each
 * item. It then lets the subclass register providers, records each provider's layout and gives
 * each provider the adapter's data list. convert then looks up the provider, sets its context,
 * passes the header-adjusted position, delegates binding and attaches click handlers.
 */
package com.web.ibook.ui.bookcity;




import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public abstract class MultiTypeAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderRegistry providers; // 多种类型注册处
    private SparseArray<BaseProvider> providerArray;

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }

    public void setupProviders() {
        providers = new ProviderRegistry();
        // 设置viewType 关联
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T item) {
                return MultiTypeAdapter.this.getItemType(item);
            }
        });
        // Must come after the delegate is installed and before the loop, since the loop only sees
        // providers registered by then.
        registerProviders();
        // 绑定多种类型的对应布局和provider
        providerArray = providers.getProviders();
        for (int i = 0; i < providerArray.size(); i++) {
            int key = providerArray.keyAt(i);
            BaseProvider provider = providerArray.get(key);
            provider.data = mData;
            getMultiTypeDelegate().registerItemType(key, provider.getLayoutId());
        }
    }

    @Override
    protected void convert(V helper, T item) {
        int viewType = helper.getItemViewType();
        // A view type with no registered provider gives null here.
        BaseProvider provider = providerArray.get(viewType);
        provider.context = helper.itemView.getContext();

        // Header rows are excluded: layout position 3 with one header gives 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        provider.convert(helper, item, position);
        bindClickListeners(helper, item, position, provider);
    }

    /**
     * 给需要点击和长按事件的添加监听器
     */
    private void bindClickListeners(final V helper, final T data, final int position, final BaseProvider provider) {
        BaseQuickAdapter.OnItemClickListener onItemClickListener = getOnItemClickListener();
        BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();

        // Provider handlers are attached only for the listener kinds the adapter has none for;
        // with both set, the provider is never asked.
        if (onItemClickListener != null && onItemLongClickListener != null) return;

        View itemView = helper.itemView;
        if (onItemClickListener == null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(helper, data, position);
                }
            });
        }

        if (onItemLongClickListener == null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return provider.onItemLongClick(helper, data, position);
                }
            });
        }
    }

    /**
     * 注册 Provider
     */
    public abstract void registerProviders();

    /**
     * 拿数据类型
     */
    protected abstract int getItemType(T t);
}
