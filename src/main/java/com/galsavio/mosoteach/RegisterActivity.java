/*
 * Email registration screen: the user enters an account that must match an email pattern and a
 * password of 8 to 16 letters and digits, with a drop-down adapter on the account field. Watchers
 * and a focus listener built with this activity are attached to both inputs. inregister starts
 * RegisterTask only when checkAccount passes and accountValid, passwordValid and formValid are all
 * set. Afterwards onActivityResult chains phone binding, then settings, then the main screen,
 * while KeyboardLayoutListener lifts the form whenever the visible window ends above the display
 * bottom.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;

import app.adapter.EmailSuggestAdapter;
import app.api.ApiClient;
import app.dao.UserDao;
import app.util.BaseUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 邮箱注册
 *
 */

public class RegisterActivity extends MBaseActivity implements View.OnClickListener
{
    /**
     * Request codes that onActivityResult uses to tell the phone-binding step from the settings
     * step.
     */
    public static final int REQUEST_BINDING_PHONE = 101;
    
    public static final int REQUEST_SETTING = 102;
    
    Button registerButton;
    
    private TextView titleView;
    
    private TextView phoneRegisterView;
    
    private TextView cancelView;
    
    AutoCompleteTextView accountInput;
    
    EditText passwordInput;
    
    private TextView accountError;
    
    private TextView passwordError;
    
    private ImageView visiblePwdButton;
    
    private LinearLayout contentLayout;
    
    ApiClient dataManager;
    
    RadioButton countRadio;
    
    RadioButton numberRadio;
    
    RadioButton letterRadio;

    /**
     * Flags that inregister requires in addition to checkAccount; resetCheckState sets all three
     * back to false.
     */
    boolean accountValid;
    
    boolean passwordValid;
    
    boolean formValid;
    
    ImageView clearAccountButton;
    
    ImageView clearPasswordButton;
    
    /** 全局变量 **/
    String account;
    
    /**
     * Together with account, holds the last values read by checkAccount and checkPassword;
     * returnAccountToLogin sends both back to the caller.
     */
    String password;
    
    // 保存用户全部的信息
    UserInfo user;
    
    // 邮箱正则验证
    private String EMAIL_PATTERN = "^([a-zA-Z0-9\\_\\-\\.])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
    
    /**
     * Accepts 8 to 16 ASCII letters and digits, and its two lookaheads reject all-digit or
     * all-letter input: "abcd1234" passes, while "12345678" and "abcdefgh" fail.
     */
    private String PASSWORD_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    
    /** 密码可见 */
    private boolean passwordHidden = true;
    
    /**
     * Each watcher and the focus listener receive this activity, so they work on its fields and
     * views.
     */
    private BaseTextWatcher accountWatcher = new RegisterAccountTextWatcher( this );
    
    private BaseTextWatcher formWatcher = new RegisterAccountClearWatcher( this );
    
    private BaseTextWatcher passwordWatcher = new RegisterPasswordTextWatcher( this );
    
    private View.OnFocusChangeListener focusListener = new RegisterFocusListener( this );
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_register );
        
        initViews();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        trackPageStart( "user_register" );
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        trackPageEnd( "user_register" );
    }
    
    private void initViews()
    {
        cancelView = (TextView) findViewById( R.id.email_cancel );
        cancelView.setOnClickListener( this );
        contentLayout = (LinearLayout) findViewById( R.id.regis_contentLayout_id );
        accountInput = ( AutoCompleteTextView ) findViewById( R.id.register_account );
        accountInput.addTextChangedListener( accountWatcher );
        clearAccountButton = ( ImageView ) findViewById( R.id.register_clearBtn_btn );
        clearAccountButton.setOnClickListener( this );
        passwordInput = ( EditText ) findViewById( R.id.register_pwd );
        passwordInput.addTextChangedListener( passwordWatcher );
        accountError = ( TextView ) findViewById( R.id.regis_account_error );
        passwordError = ( TextView ) findViewById( R.id.regis_pwd_error );
        passwordError.setEnabled( false );
        registerButton = ( Button ) findViewById( R.id.register_btn_id );
        // The register button starts unclickable, so the register case in onClick runs only after
        // it is made clickable.
        findViewById( R.id.register_btn_id ).setClickable( false );
        clearPasswordButton = (ImageView) findViewById( R.id.register_clearBtn_id );
        clearPasswordButton.setOnClickListener( this );
        visiblePwdButton = (ImageView) findViewById( R.id.register_visiblePwd_id );
        visiblePwdButton.setOnClickListener( this );

        EmailSuggestAdapter emailAdapter = new EmailSuggestAdapter( this.getApplicationContext() );
        accountInput.setAdapter( emailAdapter );
        accountInput.setDropDownBackgroundResource( android.R.color.white );
        accountInput.setDropDownVerticalOffset( getResources().getDimensionPixelSize( R.dimen.dip_1 ) );
        accountInput.setOnFocusChangeListener( focusListener );
        passwordInput.setOnFocusChangeListener( focusListener );
        countRadio = ( RadioButton ) findViewById( R.id.pwd_count );
        numberRadio = ( RadioButton ) findViewById( R.id.pwd_number );
        letterRadio = ( RadioButton ) findViewById( R.id.pwd_letters );
        dataManager = ApiClient.getInstance( this.getApplicationContext() );

        phoneRegisterView = ( TextView ) findViewById( R.id.register_phone_number );
        phoneRegisterView.setOnClickListener( this );
        ( ( FrameLayout ) this.getWindow().getDecorView() ).getViewTreeObserver()
            .addOnGlobalLayoutListener( new KeyboardLayoutListener() );
    }
    
    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.register_phone_number:
            startActivity( new Intent( this, PhoneRegisterActivity.class ) );
            finish();
            break;

        case R.id.email_cancel:
            finish();
            break;
        
        case R.id.register_clearBtn_btn:
            accountInput.getText().clear();

            setViewVisibility(clearAccountButton,View.GONE);
            break;
        
        case R.id.register_clearBtn_id:
            passwordInput.getText().clear();
            setViewVisibility(clearPasswordButton,View.GONE);
            break;
        
        case R.id.register_visiblePwd_id:
            // Each tap swaps the transformation method and the eye icon, then flips
            // passwordHidden; the selection is moved to the end because the cursor position
            // changes when the transformation is replaced.
            if ( passwordHidden )
            {
                visiblePwdButton.setImageResource( R.drawable.eye_close );
                passwordInput.setTransformationMethod( PasswordTransformationMethod.getInstance() );
            }
            else
            {
                visiblePwdButton.setImageResource( R.drawable.eye_open );
                passwordInput.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
            }
            passwordInput.setSelection( passwordInput.getText().length() );
            passwordHidden = !passwordHidden;
            break;
        
        case R.id.register_btn_id:
            inregister( v );
            break;
        
        default:
            break;
        }
    }
    
    /**
     * 对用户输入的邮箱进行检测格式是否合法
     */
    final boolean checkAccount( boolean isReset )
    {
        if ( !isReset )
        {
            account = accountInput.getText().toString().replaceAll( " ", "" );
            Matcher accountMat = Pattern.compile( EMAIL_PATTERN ).matcher( account );
            if ( TextUtils.isEmpty( account ) )
            {
                setViewVisibility(accountError,View.VISIBLE);
                accountError.setText( R.string.register_no_empty_account );
                return false;
            }
            else if ( !accountMat.matches() )
            {
                setViewVisibility(accountError,View.VISIBLE);
                accountError.setText( R.string.register_error_format_email );
                return false;
            }
            else
            {
                setViewVisibility(accountError,View.INVISIBLE);
            }
        }
        return true;
    }
    
    /**
     * 对用户输入的密码进行检测
     */
    public boolean checkPassword( boolean isReset )
    {
        // The password is read even when isReset is true, so the field always holds the current
        // text; unlike the account, spaces are kept and then fail the pattern.
        password = passwordInput.getText().toString();
        if ( !isReset )
        {
            Matcher pwdMat = Pattern.compile( PASSWORD_PATTERN ).matcher( password );
            if ( TextUtils.isEmpty( password ) )
            {
                setViewVisibility(passwordError,View.VISIBLE);
                passwordError.setText( R.string.register_no_empty_pwd );
                return false;
            }
            else if ( !pwdMat.matches() )
            {
                setViewVisibility(passwordError,View.VISIBLE);
                passwordError.setText( R.string.register_error_format_pwd );
                return false;
            }
            else
            {
                setViewVisibility(passwordError,View.INVISIBLE);
            }
        }
        return true;
    }
    
    public void inregister( View v )
    {
        // checkAccount is called first and updates the account error text; the task starts only if
        // the three flags are also true.
        if ( checkAccount( false ) && formValid && accountValid && passwordValid )
        {
            new RegisterTask( this ).execute();
        }
    }
    
    /**
     * Stores user as the app's current user and in the local database before opening phone
     * binding; whatever that screen returns, onActivityResult moves on to settings.
     */
    final void saveUserAndBindPhone()
    {
        ( ( MTApp ) getApplication() ).setUserInfo( user );
        new UserDao( getApplicationContext() ).insertUser( user );
        
        Intent it = new Intent( this, BindingPhoneOrEmailActivity.class );
        it.putExtra( "binding_phone", true );
        startActivityForResult( it, REQUEST_BINDING_PHONE );
    }
    
    /**
     * Hands the typed account and password back to the caller with login set to false, then closes
     * this screen.
     */
    final void returnAccountToLogin()
    {
        Intent it = new Intent();
        it.putExtra( "login", false );
        it.putExtra( "account", account );
        it.putExtra( "password", password );
        setResult( RESULT_OK, it );
        finish();
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Both branches ignore resultCode: leaving the binding screen always opens settings, and
        // leaving settings opens the main screen with CLEAR_TOP and then finishes this screen.
        if ( requestCode == REQUEST_BINDING_PHONE )
        {
            Intent it = new Intent( this, SettingActivity.class );
            it.putExtra( "regis", true );
            startActivityForResult( it, REQUEST_SETTING );
        }
        else if ( requestCode == REQUEST_SETTING )
        {
            Intent mainIntent = new Intent( this, MainActivity.class );
            mainIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            mainIntent.putExtra( "com.galsavio.mosoteach.notification", true );
            startActivity( mainIntent );
            finish();
        }
    }
    
    public void setViewVisibility(View view,int visibility)
    {
        // The call is skipped when the view is null or already has that visibility.
        if(view != null && visibility != view.getVisibility())
        {
            view.setVisibility( visibility );
        }
    }
    
    /**
     * Clears the three validity flags and returns the three password-rule indicators to unchecked,
     * with the half-white text color.
     */
    final void resetCheckState()
    {
        accountValid = false;
        passwordValid = false;
        formValid = false;
        countRadio.setTextColor( BaseUtils.getAppColor( R.color.bg_white_ffffff_half ) );
        numberRadio.setTextColor( BaseUtils.getAppColor( R.color.bg_white_ffffff_half ) );
        letterRadio.setTextColor( BaseUtils.getAppColor( R.color.bg_white_ffffff_half ) );
        letterRadio.setChecked( false );
        numberRadio.setChecked( false );
        countRadio.setChecked( false );
    }
    
    /**
     * On each layout, compares the visible window frame with the display height. When the frame
     * ends above the display bottom, as with the soft keyboard open, the content moves up by
     * translationOffset, the negated dip_100 size; otherwise it returns to 0.
     */
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private int windowHeight;
        
        private Rect visibleFrame;
        
        /** content上移距离 **/
        private int translationOffset = getResources().getDimensionPixelOffset( R.dimen.dip_100 ) * ( 0 - 1 );
        
        /*
         * (non-Javadoc)
         * 
         * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
         */
        @Override
        public void onGlobalLayout()
        {
            // The display height is read once and cached, and the Rect is reused and emptied
            // between passes instead of being allocated on every layout.
            if ( windowHeight < 1 )
            {
                windowHeight = getWindowManager().getDefaultDisplay().getHeight();
            }
            if ( visibleFrame == null )
            {
                visibleFrame = new Rect();
            }
            else
            {
                visibleFrame.setEmpty();
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame( visibleFrame );
            // Example: on a 1920 px display, a frame ending at 1100 px lifts the content, and a
            // frame ending at 1920 px puts it back.
            if ( windowHeight > visibleFrame.bottom )
            {
                contentLayout.setTranslationY( translationOffset );
            }
            else
            {
                contentLayout.setTranslationY( 0 );
            }
        }
        
    }
}
