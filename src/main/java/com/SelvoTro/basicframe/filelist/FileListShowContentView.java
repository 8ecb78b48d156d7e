/*
 * Content area of a file browser that shows the current folder's nodes in a ListView and a
 * GridView stacked in one layout, with only one visible at a time. Subclasses supply both
 * adapters, and adapter checkbox clicks come back through mItemHandler. Clicks, long presses and
 * selection changes are forwarded to the owner's command handler. Edit mode is read from
 * FileListNavigateBarXMLView.getSelected() each time, never stored. Selection changes also tell
 * TabBarView's static handler whether any node is selected. Scrolling to the end starts a
 * background next-page fetch, and updateAllDataInfo clears the in-flight guard once new data is
 * shown.
 */
package com.SelvoTro.basicframe.filelist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.List;

/**
 * 文件列表的内容区：列表或网格显示当前文件夹的节点。
 * 点击打开（发给文件视图 0xB，arg1 1），长按进入编辑模式（arg1 2），编辑模式下点击或点选择框切换选中；
 * 滚动到底部且数据未取完时取下一页。
 */
public class FileListShowContentView extends RelativeLayout {

    public enum DlnaRoot {
        isDlnaRoot, isDlnaNotRoot
    }

    /** 显示方式：列表 */
    public static final int SHOW_STYLE_LIST = 101;
    /** 显示方式：网格 */
    public static final int SHOW_STYLE_GRID = 102;

    /**
     * Message code adapters send to mItemHandler with a FileNode, used for checkbox taps.
     */
    private static final int MSG_ITEM_CHECK = 32;

    /**
     * Whichever of the two adapters belongs to the current show style; changeShowStyle reassigns
     * it.
     */
    public FileListShowListAdapter mFileListAdapter;
    public PicGroupHeadShowAdapter picGroupHeadShowAdapter;

    protected final FileListShowView mShowView;
    protected final FileListDataSourceOptHandle mOptHandle;
    protected final int mDlnaType;
    protected final DlnaRoot mDlnaRoot;
    protected Handler mCmdHandler;
    protected ListView mListView;
    protected GridView mGridView;
    protected FileListShowListAdapter mListAdapter;
    protected FileListShowListAdapter mGridAdapter;
    protected int mShowStyle = SHOW_STYLE_LIST;
    private FileNode mLongClickNode;
    /**
     * Set when a next-page thread starts and cleared only in updateAllDataInfo, so the constant
     * onScroll calls near the bottom start at most one fetch.
     */
    private boolean isLoadingNextPage;

    @SuppressLint("HandlerLeak")
    protected final Handler mItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ITEM_CHECK) {
                toggleSelect((FileNode) msg.obj);
            }
        }
    };

    public FileListShowContentView(FileListShowView showView, FileListDataSourceOptHandle optHandle) {
        this(showView, optHandle, 0, DlnaRoot.isDlnaNotRoot);
    }

    /**
     * createListAdapter and createGridAdapter run from this constructor, before a subclass's own
     * fields are initialised, so overrides must build adapters only from their arguments. Both
     * adapters get the node list read here, while clicks read getNodes() afresh.
     */
    public FileListShowContentView(FileListShowView showView, FileListDataSourceOptHandle optHandle, int dlnaType, DlnaRoot dlnaRoot) {
        super(showView.getContext());
        mShowView = showView;
        mOptHandle = optHandle;
        mDlnaType = dlnaType;
        mDlnaRoot = dlnaRoot;
        List<FileNode> nodes = optHandle.getFileNodeArrayManage().getFileNodeArray();
        mListAdapter = createListAdapter(nodes, mItemHandler);
        mGridAdapter = createGridAdapter(nodes, mItemHandler);
        mListView = new ListView(getContext());
        mGridView = new GridView(getContext());
        // The grid is fixed at three columns.
        mGridView.setNumColumns(3);
        initChildView(mListView, mListAdapter);
        initChildView(mGridView, mGridAdapter);
        changeShowStyle(SHOW_STYLE_LIST);
    }

    /** 列表适配器，子类提供 */
    protected FileListShowListAdapter createListAdapter(List<FileNode> nodes, Handler handler) {
        return null;
    }

    /** 网格适配器，子类提供 */
    protected FileListShowListAdapter createGridAdapter(List<FileNode> nodes, Handler handler) {
        return null;
    }

    /**
     * Both views are always added. With a null adapter, as in this base class, no click,
     * long-press or scroll listeners are attached.
     */
    private void initChildView(AbsListView view, FileListShowListAdapter adapter) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemClickHandle(position);
            }
        });
        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Long press is refused in edit mode and for positions past the node list;
                // returning false leaves the press unconsumed.
                if (FileListNavigateBarXMLView.getSelected() || position >= getNodes().size()) {
                    return false;
                }
                mLongClickNode = getNodes().get(position);
                // arg1 2 marks a long press for the show view. The node is kept so that
                // setFileSelect can select it once edit mode is entered.
                sendCommand(FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE, 2, mLongClickNode);
                return true;
            }
        });
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible. For example, first 10, visible 8 and total
                // 18 gives 18 >= 18, so a page is requested. The total > 0 test keeps an empty
                // list from requesting.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestNextPage();
                }
            }
        });
    }

    private List<FileNode> getNodes() {
        return mOptHandle.getFileNodeArrayManage().getFileNodeArray();
    }

    /** 点击一项：编辑模式下切换选中，否则打开 */
    public void onItemClickHandle(int position) {
        List<FileNode> nodes = getNodes();
        // Positions beyond the node list are ignored, for example footer rows.
        if (position >= nodes.size()) {
            return;
        }
        FileNode node = nodes.get(position);
        if (FileListNavigateBarXMLView.getSelected()) {
            toggleSelect(node);
        } else {
            // arg1 1 marks a normal open, as against 2 for a long press.
            sendCommand(FileListShowView.HANDLER_MESSAGE_FILESHOW_OPEN_FILENODE, 1, node);
        }
    }

    /** 当前文件夹的数据未取完时取下一页 */
    public void requestNextPage() {
        FileListDataSourceHandle handle = mOptHandle.getFileListDataSourceAcceptHandle();
        // Skips when a fetch is already running, when the folder's data is complete, or when the
        // current path status is 1 or 5.
        if (isLoadingNextPage || handle.isDataComplete() || handle.getCurPathStatus() == 1 || handle.getCurPathStatus() == 5) {
            return;
        }
        LogWD.writeMsg(this, 4096, "requestNextPage() size = " + getNodes().size());
        isLoadingNextPage = true;
        // Runs the data-source fetch in mode 2 for the current folder on its own thread; the
        // results come back through updateAllDataInfo.
        new Thread(new FileListDataSourceRunnable(handle, 2, handle.getCurFolderPath())).start();
    }

    private void toggleSelect(FileNode node) {
        // Root-level and cloud-root nodes can never be selected, so taps on them are ignored.
        if (node == null || node.getfileOriginType() == FileNodeArrayManage.ORIGIN_ROOT
                || node.getfileOriginType() == FileNodeArrayManage.ORIGIN_CLOUD_ROOT) {
            return;
        }
        boolean select = !node.isFileIsSelected();
        node.setFileIsSelected(select);
        // The clicked flag is kept equal to the selected flag.
        node.setClicked(select);
        notifyDataReflush();
        sendCommand(FileListShowView.HANDLER_MESSAGE_UPDATA_SELECT, 0, null);
        // 底部编辑栏：有选中时可用
        if (TabBarView.mHandler != null) {
            boolean hasSelect = !mOptHandle.getFileNodeArrayManage().getAllSelectedFileNode().isEmpty();
            // Checks the whole selection, not just this node, so deselecting one of two selected
            // items still sends 11.
            TabBarView.mHandler.sendEmptyMessage(hasSelect ? 11 : 12);
        }
    }

    /** 全选或全不选（根目录的共享文件夹不可选） */
    public void selectAll(boolean select) {
        // Unlike toggleSelect, this sends neither the command message nor a TabBarView message.
        // Root and cloud-root nodes always end up unselected, even for select(true).
        for (FileNode node : getNodes()) {
            boolean selectable = node.getfileOriginType() != FileNodeArrayManage.ORIGIN_ROOT
                    && node.getfileOriginType() != FileNodeArrayManage.ORIGIN_CLOUD_ROOT;
            node.setFileIsSelected(select && selectable);
            node.setClicked(select && selectable);
        }
        notifyDataReflush();
    }

    /** 长按进入编辑模式后选中长按的一项 */
    public void setFileSelect() {
        // Selects only when the node is not already selected, because toggleSelect would otherwise
        // deselect it. The node is then forgotten either way.
        if (mLongClickNode != null && !mLongClickNode.isFileIsSelected()) {
            toggleSelect(mLongClickNode);
        }
        mLongClickNode = null;
    }

    private void sendCommand(int what, int arg1, Object obj) {
        Handler handler = mCmdHandler;
        if (handler != null) {
            // arg2 is always 0. Nothing is sent before the owner sets mCmdHandler.
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(msg);
        }
    }

    public void changeShowStyle(int showStyle) {
        // Anything other than SHOW_STYLE_GRID falls back to list; for example, 0 gives 101.
        mShowStyle = showStyle == SHOW_STYLE_GRID ? SHOW_STYLE_GRID : SHOW_STYLE_LIST;
        boolean isGrid = mShowStyle == SHOW_STYLE_GRID;
        mListView.setVisibility(isGrid ? View.GONE : View.VISIBLE);
        mGridView.setVisibility(isGrid ? View.VISIBLE : View.GONE);
        mFileListAdapter = isGrid ? mGridAdapter : mListAdapter;
        notifyDataReflush();
    }

    public int getShowStyle() {
        return mShowStyle;
    }

    public AbsListView getCurrentListView() {
        return mShowStyle == SHOW_STYLE_GRID ? mGridView : mListView;
    }

    public void setmCmdHandler(Handler handler) {
        mCmdHandler = handler;
    }

    /** 放入文件视图中 */
    public void setViewLayoutParams(RelativeLayout.LayoutParams params) {
        setLayoutParams(params);
        // Joins the show view only once; later calls just update the layout params.
        if (getParent() == null) {
            mShowView.addView(this);
        }
    }

    /** 进入/退出编辑模式：显示选择框；退出时清除选中 */
    public void updateAllDataInfoToEditModel() {
        boolean isEdit = FileListNavigateBarXMLView.getSelected();
        // Leaving edit mode clears every selection.
        if (!isEdit) {
            selectAll(false);
        }
        notifyDataReflush();
    }

    public void updateData() {
        notifyDataReflush();
    }

    public void updateAllDataInfo() {
        // The only place the next-page guard is cleared, so a new page can be requested only after
        // fresh data has been shown.
        isLoadingNextPage = false;
        notifyDataReflush();
    }

    /**
     * The flag argument is ignored; it behaves exactly like updateAllDataInfo().
     */
    public void updateAllDataInfo(boolean isScrollTop) {
        updateAllDataInfo();
    }

    /**
     * Both flags are ignored.
     */
    public void updateAllDataInfo(boolean isScrollTop, boolean isRoot) {
        updateAllDataInfo();
    }

    /** 刷新某一项的缩略图 */
    public void updateSpecItemImageInfo(int index) {
        AbsListView view = getCurrentListView();
        // Child indexes are relative to the first visible row. For example, index 12 with first
        // visible 10 gives child 2. Rows that are off screen give null and are skipped.
        View child = view.getChildAt(index - view.getFirstVisiblePosition());
        if (child != null && mFileListAdapter != null) {
            mFileListAdapter.updateItemView(index, child, 2);
        }
    }

    public void notifyDataReflush() {
        boolean isEdit = FileListNavigateBarXMLView.getSelected();
        // Both adapters are refreshed, including the hidden one, so switching style shows the
        // current select mode and data.
        for (FileListShowListAdapter adapter : new FileListShowListAdapter[]{mListAdapter, mGridAdapter}) {
            if (adapter != null) {
                adapter.setIsSelectModel(isEdit);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void clearPropertyInfo() {
        mCmdHandler = null;
        removeAllViews();
    }
}
