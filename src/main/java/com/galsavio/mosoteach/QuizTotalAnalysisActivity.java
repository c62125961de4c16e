/*
 * Shows a quiz's overall results: a header with average score, average time and a bar chart of
 * members per score band, above a list of questions that can be re-sorted and opened. loadData
 * runs LoadAnalysisTask. Its background step fetches the score sections and, when allowed, the
 * per-question results, and applyAnalysis then fills the header, draws the chart and hands the
 * list to the adapter. The comparator reads comparatorMode at sort time, so toggleComparator,
 * openTopicAnalysis and onActivityResult reorder the list just by setting it and calling
 * sortResults.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Question;
import com.galsavio.bean.ScoreStatistics;
import com.galsavio.bean.SessionBean;
import com.galsavio.view.MTTextView;

import app.adapter.AnalyseAdapter;
import app.api.ApiClient;
import app.response.ExamDetailResponse;
import app.response.GroupStatsResponse;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.MergeSorter;

import java.util.ArrayList;
import java.util.Comparator;

public class QuizTotalAnalysisActivity extends MBaseActivity implements View.OnClickListener
{
    private ListView listView;
    
    private View networkErrorView;
    
    private LinearLayout barChartContainer;
    
    private LinearLayout xLineContainer;
    
    private TextView yMaxView;
    
    private TextView avgScoreView;
    
    private TextView avgTimeView;
    
    private MTTextView comparatorView;
    
    private TextView noSubmitView;
    
    private View hasMemberLayout;
    
    private SwipeRefreshLayout refreshLayout;
    
    /**
     * Pixel sizes read once in loadArguments; renderBarChart and onConfigurationChanged use them
     * to place bars and x-axis labels.
     */
    private int lineWidth;
    
    private int smallGap;
    
    private int headerPadding;
    
    private int barWidth;
    
    private int maxBarHeight;
    
    private int chartWidth;
    
    /**
     * Quiz whose id is sent with both requests and whose title fills the title bar; it comes from
     * the launching intent or, after recreation, from the saved bundle.
     */
    private SessionBean quizInfo;
    
    private ApiClient dataManager;
    
    /**
     * Sort modes read by QuizTotalAnalysisComparator: STATE_INDEX sorts by question position,
     * STATE_PERCENT by submit percent, and STATE_ERROR falls to the default branch, sorting by
     * wrong percent.
     */
    private final int STATE_INDEX = 0;
    
    private final int STATE_PERCENT = 1;
    
    private final int STATE_ERROR = 2;
    
    /**
     * Request code that onActivityResult matches to restore the sort mode after the topic screen
     * returns.
     */
    private final int REQUEST_TOPIC_ANALYSIS = 0;
    
    /**
     * Current sort mode, starting at STATE_ERROR; handleResults skips re-sorting while it stays
     * there.
     */
    int comparatorMode = STATE_ERROR;
    
    /**
     * Question list handed to the adapter; handleResults replaces it with the server list, and the
     * failure paths clear it.
     */
    private ArrayList<Question> results = new ArrayList<Question>();
    
    AnalyseAdapter adapter;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Arguments are loaded first because initTitleBar needs quizInfo and the chart needs the
        // pixel sizes; the refresh view is bound before loadData so stopRefreshing can reach it
        // when the task ends.
        super.onCreate( savedInstanceState );
        loadArguments( savedInstanceState );
        lockOrientation();
        setContentView( R.layout.activity_total_analyse );
        initViews();
        initRefreshView();
        initTitleBar();
        loadData();
    }
    
    private void lockOrientation()
    {
        // Only non-teacher mode is forced to portrait; in teacher mode the screen may rotate.
        if ( !classInfo.teacherMode )
        {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
    }
    
    private void loadArguments( Bundle savedInstanceState )
    {
        dataManager = ApiClient.getInstance();
        Resources resources = getResources();
        lineWidth = resources.getDimensionPixelSize( R.dimen.dip_1 );
        smallGap = resources.getDimensionPixelSize( R.dimen.dip_8 );
        headerPadding = resources.getDimensionPixelSize( R.dimen.dip_20 );
        barWidth = resources.getDimensionPixelSize( R.dimen.dip_24 );
        maxBarHeight = resources.getDimensionPixelSize( R.dimen.dip_200 );
        chartWidth = resources.getDimensionPixelSize( R.dimen.dip_240 );
        // A null bundle means a fresh start, so the quiz comes from the intent extra; on
        // recreation the copy written by onSaveInstanceState is used.
        if ( null == savedInstanceState )
        {
            quizInfo = ( SessionBean ) getIntent().getSerializableExtra( "object" );
        }
        else
        {
            quizInfo = ( SessionBean ) savedInstanceState.getSerializable( "object" );
        }
    }
    
    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        outState.putSerializable( "object", quizInfo );
        super.onSaveInstanceState( outState );
    }
    
    private void initViews()
    {
        networkErrorView = findViewById( R.id.network_error_view );
        listView = ( ListView ) findViewById( R.id.quiz_analyse_list_view );
        findViewById( R.id.quiz_sorry_reload_btn ).setOnClickListener( this );
        listView.setOnItemClickListener( itemClickListener );
        // The header holds the summary views and the chart, and it shifts every list position by
        // one, so the click listener resolves items through parent.getAdapter() instead of the own
        // adapter.
        listView.addHeaderView( createHeaderView() );
        // Starts with no items; applyAnalysis fills it through setItemsAndRefresh. Answers are
        // shown only in teacher mode.
        adapter = new AnalyseAdapter( this, null );
        adapter.setShowAnswer( classInfo.teacherMode );
        listView.setAdapter( adapter );
        showContent();
    }
    
    private void showNetworkError()
    {
        setViewVisibility( networkErrorView, View.VISIBLE );
        setViewVisibility( refreshLayout, View.GONE );
    }
    
    private void showContent()
    {
        setViewVisibility( networkErrorView, View.GONE );
        setViewVisibility( refreshLayout, View.VISIBLE );
    }
    
    private void initTitleBar()
    {
        TextView title = ( TextView ) findViewById( R.id.title_back_id );
        title.setText( quizInfo.title );
        title.setOnClickListener( this );
    }
    
    private View createHeaderView()
    {
        View headerView = getLayoutInflater().inflate( R.layout.total_analyse_header_view, null );
        avgScoreView = ( TextView ) headerView.findViewById( R.id.total_analyse_header_avg_score_view );
        avgTimeView = ( TextView ) headerView.findViewById( R.id.total_analyse_header_avg_time_view );
        comparatorView = ( MTTextView ) headerView.findViewById( R.id.total_analyse_header_comparator_view );
        noSubmitView = ( TextView ) headerView.findViewById( R.id.total_analyse_header_no_submit_view );
        hasMemberLayout = headerView.findViewById( R.id.has_total_member_layout );
        comparatorView.setOnClickListener( this );
        // The label starts on the STATE_ERROR text for the current mode, matching comparatorMode's
        // initial value; toggleComparator changes it later.
        if ( classInfo.teacherMode )
        {
            comparatorView.setRightText( R.string.result_comparator_by_percent );
        }
        else
        {
            comparatorView.setRightText( R.string.result_comparator_by_error );
        }
        initHeaderViews( headerView );
        return headerView;
    }
    
    private void initHeaderViews( View headerView )
    {
        yMaxView = ( TextView ) headerView.findViewById( R.id.bar_chart_y_max );
        barChartContainer = ( LinearLayout ) headerView.findViewById( R.id.bar_chart_container );
        xLineContainer = ( LinearLayout ) headerView.findViewById( R.id.x_line_container );
    }
    
    /**
     * Draws one bar per entry in stats.memberCounts, scaled against totalMember, so a band holding
     * every member reaches maxBarHeight. The width left after headerPadding and chartWidth is
     * split into ten gaps, used as each bar's left margin: a 1080 px screen with 60 px padding and
     * a 720 px chart gives (1080 - 60 - 720) / 10 = 30 px.
     */
    private void renderBarChart( ScoreStatistics stats )
    {
        Resources resources = getResources();
        int maxNum = stats.totalMember;
        yMaxView.setText( getString( R.string.person_text, maxNum ) );
        int barDistance = ( BaseUtils.getScreenWidth( this ) - headerPadding - chartWidth ) / 10;
        ArrayList<Integer> nums = stats.memberCounts;
        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams( barWidth, LinearLayout.LayoutParams.WRAP_CONTENT );
        barLayoutParams.leftMargin = barDistance;
        barLayoutParams.gravity = Gravity.BOTTOM;
        // a reload draws the chart again, so the previous bars and labels go first
        barChartContainer.removeAllViews();
        xLineContainer.removeAllViews();
        int i = 0;
        for ( int num : nums )
        {
            View itemView = getLayoutInflater().inflate( R.layout.bar_chart_item_view, null );
            TextView numTextView = ( TextView ) itemView.findViewById( R.id.bar_chart_item_num_view );
            View mainView = itemView.findViewById( R.id.bar_chart_item_main_view );
            numTextView.setText( String.valueOf( num ) );
            LinearLayout.LayoutParams mainLayouteParams = ( LinearLayout.LayoutParams ) mainView.getLayoutParams();
            // Height is the band's share of all members: 5 of 20 members with a 200 px maximum
            // gives round(0.25 * 200) = 50 px.
            mainLayouteParams.height = ( int ) Math.round( num * 1.0 / maxNum * maxBarHeight );
            mainView.setLayoutParams( mainLayouteParams );
            barChartContainer.addView( itemView, barLayoutParams );
            // Only odd-indexed bars get an x-axis label, valued (i + 1) * 10, so i = 1 gives 20
            // and i = 3 gives 40. Each label's left padding spans smallGap, one bar width and two
            // gaps, and labels for i above 4 add one lineWidth.
            if ( ( i % 2 ) != 0 )
            {
                TextView xLineTextView = new TextView( this );
                xLineTextView.setTextSize( 12 );
                xLineTextView.setTextColor( resources.getColor( R.color.app_hint_text_color ) );
                xLineTextView.setText( String.valueOf( ( i + 1 ) * 10 ) );
                int xLinePaddingLeft = smallGap + barWidth + barDistance * 2;
                if ( i > 4 )
                {
                    xLinePaddingLeft += lineWidth;
                }
                xLineTextView.setPadding( xLinePaddingLeft, 0, 0, 0 );
                xLineContainer.addView( xLineTextView );
            }
            i++ ;
        }
    }
    
    /**
     * Sort mode to put back when the topic screen returns; STATE_ERROR here means there is nothing
     * to restore.
     */
    private int savedComparatorMode = STATE_ERROR;
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        
        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id )
        {
            // The header row carries no data item, so tapping it yields null and nothing opens.
            Question question = ( Question ) parent.getAdapter().getItem( position );
            if ( null == question )
            {
                return;
            }
            openTopicAnalysis( question );
        }
    };
    
    /**
     * Sends the whole list and the tapped question's index to QuizTopicAnalyseActivity. When
     * another order is active, that mode is parked in savedComparatorMode and the list is
     * re-sorted into STATE_ERROR order first, so the index matches the order of the list that is
     * sent; onActivityResult restores the parked mode.
     */
    void openTopicAnalysis( Question question )
    {
        // 列表中的下标不确定是按照哪种方式排序后的，所以先转为按下标排序，然后再根据对象获取其下标，才能保证每一个item与其对应的条目一致
        if ( STATE_ERROR != comparatorMode )
        {
            savedComparatorMode = comparatorMode;
            comparatorMode = STATE_ERROR;
            sortResults();
        }
        // The index is looked up on the re-sorted list, not taken from the row position, which may
        // reflect the previous order.
        int position = results.indexOf( question );
        Intent intent = new Intent( getApplicationContext(), QuizTopicAnalyseActivity.class );
        intent.putExtra( "position", position );
        intent.putExtra( "com.galsavio.mosoteach.list", results );
        startActivityForResult( intent, REQUEST_TOPIC_ANALYSIS );
    }
    
    private void initRefreshView()
    {
        refreshLayout = ( SwipeRefreshLayout ) findViewById( R.id.quiz_analyse_refresh_view );
        refreshLayout.setColorSchemeResources( R.color.theme_color );
        refreshLayout.setOnRefreshListener( refreshListener );
    }
    
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        
        @Override
        public void onRefresh()
        {
            loadData();
        }
    };
    
    private void stopRefreshing()
    {
        // Covers a task that ends before initRefreshView ran, or a load that no swipe started.
        if ( null != refreshLayout && refreshLayout.isRefreshing() )
        {
            refreshLayout.setRefreshing( false );
        }
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        // Recomputes the bar gap for the new screen width and applies it to the bars already
        // drawn, adjusting the padding of the first five x-axis labels as well, without rebuilding
        // the chart.
        int barDistance = ( BaseUtils.getScreenWidth( this ) - headerPadding - chartWidth ) / 10;
        if ( null != barChartContainer && barChartContainer.getChildCount() > 0 )
        {
            for ( int i = 0; i < barChartContainer.getChildCount(); i++ )
            {
                View barView = barChartContainer.getChildAt( i );
                LinearLayout.LayoutParams mainLayouteParams = ( LinearLayout.LayoutParams ) barView.getLayoutParams();
                mainLayouteParams.leftMargin = barDistance;
                barView.setLayoutParams( mainLayouteParams );
                if ( i < 5 )
                {
                    View xView = xLineContainer.getChildAt( i );
                    int xLinePaddingLeft = smallGap + barWidth + barDistance * 2;
                    if ( i > 1 )
                    {
                        xLinePaddingLeft += lineWidth;
                    }
                    xView.setPadding( xLinePaddingLeft, 0, 0, 0 );
                }
            }
        }
    }
    
    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.title_back_id:
                closeActivity();
                break;
            case R.id.quiz_sorry_reload_btn:
                loadData();
                break;
            case R.id.total_analyse_header_comparator_view:
                toggleComparator();
                break;
            default:
                break;
        }
    }
    
    private void toggleComparator()
    {
        // The toggle only swaps between STATE_ERROR and one other mode. Which other mode depends
        // on classInfo.teacherMode.
        if ( STATE_ERROR == comparatorMode )
        {
            // Teacher mode switches into index order and student mode into submit-percent order;
            // both show the by-index label.
            comparatorMode = classInfo.teacherMode ? STATE_INDEX : STATE_PERCENT;
            comparatorView.setRightText( R.string.result_comparator_by_index );
        }
        else
        {
            comparatorMode = STATE_ERROR;
            if ( classInfo.teacherMode )
            {
                comparatorView.setRightText( R.string.result_comparator_by_percent );
            }
            else
            {
                comparatorView.setRightText( R.string.result_comparator_by_error );
            }
        }
        // Re-sorts in place and pushes the list to the adapter so the rows follow the new order.
        sortResults();
        adapter.setItemsAndRefresh( results );
    }
    
    private void sortResults()
    {
        // MergeSorter is skipped on an empty list, for example before the first load or after a
        // failed one.
        if ( !results.isEmpty() )
        {
            MergeSorter.sortList( results, resultComparator );
        }
    }
    
    private Comparator<Question> resultComparator = new QuizTotalAnalysisComparator( this );
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( ( requestCode == REQUEST_TOPIC_ANALYSIS ) )
        {
            // Runs only when openTopicAnalysis parked a mode; the parked value is cleared again so
            // a later return does not reapply it.
            if ( STATE_ERROR != savedComparatorMode )
            {
                comparatorMode = savedComparatorMode;
                savedComparatorMode = STATE_ERROR;
                sortResults();
            }
        }
    }
    
    /**
     * Carries both responses from the background step to applyAnalysis; a field stays null when
     * its request was not made or threw.
     */
    private class AnalysisResult
    {
        public GroupStatsResponse response;
        
        public ExamDetailResponse results;
    }
    
    private class QuizTotalAnalysisComparator implements Comparator<Question>
    {
        
        QuizTotalAnalysisActivity activity;
        
        public QuizTotalAnalysisComparator(QuizTotalAnalysisActivity quizTotalAnalysisActivity)
        {
            activity = quizTotalAnalysisActivity;
        }

        @Override
        public int compare( Question question1, Question question2 )
        {
            // Reads the activity's current mode at each comparison, so setting comparatorMode
            // before sortResults is enough to change the order.
            switch ( activity.comparatorMode )
            {
                case STATE_INDEX:
                    return question1.position - question2.position;
                case STATE_PERCENT:
                    // Descending by submit percent: 80 against 60 returns -20, so the 80 percent
                    // question comes first.
                    return question2.getSubmitPercent() - question1.getSubmitPercent();
                default:
                    // Ascending by wrong percent for STATE_ERROR or any other value: 30 against 70
                    // returns -40, so the 30 percent question comes first.
                    return question1.getWrongPercent() - question2.getWrongPercent();
            }
        }
        
    }
    
    /**
     * onPreExecute shows a loading dialog, doInBackground fetches, and onPostExecute applies the
     * result on the UI thread, where the dialog is dismissed and any refresh spinner stopped.
     */
    private class LoadAnalysisTask extends BaseAsyncTask
    {
        
        @Override
        protected void onPostExecute( Object obj )
        {
            applyAnalysis( ( AnalysisResult ) obj );
        }
        
        @Override
        protected Object doInBackground( Object[] arrays )
        {
            return fetchAnalysis( ( Void[] ) arrays );
        }
        
        @Override
        protected void onPreExecute()
        {
            showLoadingDialog();
        }
        
        /**
         * The per-question request is made only when the score-section response succeeds or
         * returns code 1102. An exception is logged and the partly filled result is returned: if
         * the first call threw, response stays null and applyAnalysis shows the network error; if
         * the second threw, results stays null and handleResults does nothing.
         */
        protected AnalysisResult fetchAnalysis( Void... arrays )
        {
            AnalysisResult analysisResult = new AnalysisResult();
            try
            {
                GroupStatsResponse response = dataManager.getScoreSection( quizInfo.id );
                analysisResult.response = response;
                if ( response.isSuccess() || response.getResultCode() == 1102 )
                {
                    analysisResult.results = dataManager.getResult( quizInfo.id );
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            
            return analysisResult;
        }
        
        /**
         * A null response shows the network error view and stops. A success shows the summary,
         * chart and questions. Any other code shows the no-submit text and clears the list before
         * branching on the code. Every path past the null check ends by refreshing the adapter
         * with results.
         */
        protected void applyAnalysis( AnalysisResult analysisResult )
        {
            dismissDialogs();
            stopRefreshing();
            GroupStatsResponse response = analysisResult.response;
            if ( null == response )
            {
                showNetworkError();
                return;
            }
            if ( response.isSuccess() )
            {
                showContent();
                // Re-enables the sort toggle, because a 1102 response removes its listener and
                // greys its text.
                comparatorView.setOnClickListener( QuizTotalAnalysisActivity.this );
                comparatorView.setRightTextColor( BaseUtils.getAppColor( R.color.theme_color ) );
                ScoreStatistics stats = response.stats;
                setViewVisibility( hasMemberLayout, View.VISIBLE );
                setViewVisibility( noSubmitView, View.GONE );
                // An average of zero or below shows no decimals (0 gives "0"); a positive average
                // shows one, for example 78.46 gives "78.5".
                if ( stats.averageScore <= 0 )
                {
                    avgScoreView.setText( String.format( "%.0f", stats.averageScore ) );
                }
                else
                {
                    avgScoreView.setText( String.format( "%.1f", stats.averageScore ) );
                }
                avgTimeView.setText( DateFormatUtils.formatMinutesCompact( stats.avgDuration ) );
                renderBarChart( stats );
                ExamDetailResponse result = analysisResult.results;
                handleResults( result );
            }
            else
            {
                setViewVisibility( hasMemberLayout, View.GONE );
                setViewVisibility( noSubmitView, View.VISIBLE );
                results.clear();
                // Code 1101 opens the status dialog. Code 1102 keeps the no-submit header,
                // disables sorting and still loads the questions. Other codes show the network
                // error view and pass the code to handleResultCode.
                if ( response.getResultCode() == 1101 )
                {
                    showStatusError();
                }
                else if ( response.getResultCode() == 1102 )
                {
                    comparatorView.setOnClickListener( null );
                    comparatorView.setRightTextColor( BaseUtils.getAppColor( R.color.app_hint_text_color ) );
                    setViewVisibility( hasMemberLayout, View.GONE );
                    setViewVisibility( noSubmitView, View.VISIBLE );
                    ExamDetailResponse result = analysisResult.results;
                    handleResults( result );
                }
                else
                {
                    showNetworkError();
                    handleResultCode( response.getResultCode() );
                }
            }
            adapter.setItemsAndRefresh( results );
        }
        
    }
    
    final void loadData()
    {
        // A new task is built on every call because an AsyncTask instance can execute only once;
        // onCreate, the swipe refresh and the reload button all come here.
        new LoadAnalysisTask().execute( new Void[0] );
    }
    
    private void handleResults( ExamDetailResponse result )
    {
        // A null result, as when the question request was skipped or threw, leaves results
        // unchanged. On success the server list replaces results and is re-sorted only when a mode
        // other than STATE_ERROR is active, so in STATE_ERROR it keeps the received order. On
        // failure the list is cleared, and code 1101 gets its own dialog.
        if ( result != null )
        {
            if ( result.isSuccess() )
            {
                results = result.questions;
                if ( STATE_ERROR != comparatorMode )
                {
                    sortResults();
                }
            }
            else
            {
                results.clear();
                if ( result.getResultCode() == 1101 )
                {
                    showResultError();
                }
                else
                {
                    handleResultCode( result.getResultCode() );
                }
            }
        }
    }
    
    private void showResultError()
    {
        // Both error dialogs take their texts from a string array, and their listeners receive
        // this activity.
        showDialog( R.array.get_quiz_result_error_array, new QuizTotalAnalysisCancelListener( this ) );
    }
    
    private void showStatusError()
    {
        showDialog( R.array.quiz_status_error_array, new QuizTotalAnalysisConfirmListener( this ) );
    }
    
    @Override
    public void onBackPressed()
    {
        closeActivity();
    }
    
    /**
     * 返回按钮
     */
    private void closeActivity()
    {
        finish();
    }
    
}
