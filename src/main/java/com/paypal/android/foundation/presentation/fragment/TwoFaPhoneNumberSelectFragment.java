/*
 * Shows the OTP targets in a list under a non-selectable header, keeps one row checked, and passes
 * the checked target to the hosting activity when the send button is tapped. newInstance hands in
 * the list. onCreateView builds the adapter over that same list, and onSaveInstanceState stores
 * the list and the checked index in the Bundle for re-creation. A row click moves the adapter's
 * index and redraws. The safe-click handler then reads the index back through
 * getCurrentSelectedTwoFaMethod.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaOtpTarget;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号码的界面
 */
public class TwoFaPhoneNumberSelectFragment extends TwoFaBaseFragment
		implements AdapterView.OnItemClickListener , SafeClickVerifierListener {

	/**
	 * Bundle key under which the target list is saved in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private static final String KEY_TWOFA_METHODS = "twoFaMethods" ;

	/**
	 * Bundle key under which the selected list index is kept across fragment re-creation.
	 */
	private static final String KEY_SELECTED_INDEX = "selectedNumberIndex" ;

	/**
	 * The hosting activity must implement this; getListener checks it before casting.
	 */
	public interface TwoFaPhoneNumberSelectFragmentListener {
		void onTwoFaMethodSelected( TwoFaMethod twoFaMethod ) ;		// 当选择好一个手机号码时 , 该函数就被调用
	}

	/**
	 * Set by newInstance on first creation and replaced from the saved Bundle on re-creation; the
	 * adapter holds this same list reference.
	 */
	private List< TwoFaOtpTarget > mTwoFaMethods ;
	private PhoneNumberSelectAdapter mListAdapter ;

	/**
	 * The list goes straight into a field, not into fragment arguments, so a re-created instance
	 * gets it back only through onSaveInstanceState.
	 */
	public static TwoFaPhoneNumberSelectFragment newInstance( final List< TwoFaOtpTarget > twoFaMethods ) {
		// 首先实例化一个本类
		TwoFaPhoneNumberSelectFragment fragment = new TwoFaPhoneNumberSelectFragment() ;

		fragment.mTwoFaMethods = twoFaMethods ;
		return fragment ;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
		// A re-created fragment is a new instance without the field set by newInstance, so the
		// list is read back from the Bundle.
		if ( savedInstanceState != null ) {
			mTwoFaMethods = savedInstanceState.getParcelableArrayList( KEY_TWOFA_METHODS ) ;
		}

		// 填充布局
		View rootView = inflater.inflate( R.layout.twofa_phone_number_select_fragment , container , false ) ;
		// 创建点击事件监听器
		SafeClickListener clickListener = new SafeClickListener( this ) ;

		// 找到显示电话号码的ListView
		ListView phoneNumberList = ( ListView ) rootView.findViewById( R.id.phone_number_select_list ) ;
		// 添加列表头部布局( header view ), 不可选中
		phoneNumberList.addHeaderView( inflater.inflate( R.layout.twofa_phone_number_select_list_header , null ) , null , false ) ;
		// 创建适配器
		mListAdapter = new PhoneNumberSelectAdapter( inflater , mTwoFaMethods ) ;
		// Restores the checked row; the default 0 matches the adapter's initial index, so the
		// first number is checked.
		if ( savedInstanceState != null ) {
			mListAdapter.setCurrentSelectedNumberIndex( savedInstanceState.getInt( KEY_SELECTED_INDEX , 0 ) ) ;
		}
		// 设置适配器
		phoneNumberList.setAdapter( mListAdapter ) ;
		// 设置列表项点击监听
		phoneNumberList.setOnItemClickListener( this ) ;

		Button sendMessageButton = ( Button ) rootView.findViewById( R.id.send_text_button ) ;
		sendMessageButton.setOnClickListener( clickListener ) ;

		return rootView ;
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		// Persist the phone number data across fragment re-creation.
		super.onSaveInstanceState( outState ) ;
		// The Bundle call takes an ArrayList, so the list is cast to one.
		outState.putParcelableArrayList( KEY_TWOFA_METHODS , ( ArrayList ) mTwoFaMethods ) ;
		// The adapter exists only after onCreateView has run; otherwise no index is saved and the
		// restore falls back to 0.
		if ( mListAdapter != null ) {
			outState.putInt( KEY_SELECTED_INDEX , mListAdapter.mCurrentSelectedNumberIndex ) ;
		}
	}

	@Override
	public void onResume() {
		UsageTrackerKeys.TWOFA_MULTIPLENUM.publish() ;
		super.onResume();
	}

	// 点击了发送手机短信的按钮
	@Override
	public void onSafeClick( View view ) {
		// Only the send button is wired to this safe-click listener.
		if ( view.getId() == R.id.send_text_button ) {
			UsageTrackerKeys.TWOFA_MULTIPLENUM_SENDTXT.publish() ;
			// 得到选中的 twoFaMethod
			TwoFaMethod currentSelectedTwoFaMethod = mListAdapter.getCurrentSelectedTwoFaMethod() ;
			// 调用监听器的选中电话回调处理函数
			getListener().onTwoFaMethodSelected( currentSelectedTwoFaMethod ) ;
		}
	}

	// 选中电话号列表中的某个电话号 ( 位置减去头部布局 )
	@Override
	public void onItemClick( AdapterView< ? > parent , View view , int position , long id ) {
		// The ListView counts the header as position 0, so list position 1 becomes adapter index
		// 0.
		mListAdapter.setCurrentSelectedNumberIndex( position - 1 ) ;
		// Redraws the rows so getView moves the checkmark to the newly chosen row.
		mListAdapter.notifyDataSetChanged() ;
	}

	private TwoFaPhoneNumberSelectFragmentListener getListener() {
		// Fails through DesignByContract if the activity does not implement the interface, before
		// the cast below.
		DesignByContract.ensure( TwoFaPhoneNumberSelectFragmentListener.class.isAssignableFrom( getActivity().getClass() ) ,
				"The class does not implement the required interface TwoFaPhoneNumberSelectFragmentListener" ) ;

		return ( TwoFaPhoneNumberSelectFragmentListener ) (getActivity()) ;
	}

	// 类 : 显示和选择 电话号码 的 BaseAdapter
	private static class PhoneNumberSelectAdapter extends BaseAdapter {

		private final LayoutInflater mLayoutInflater ;
		private final List< TwoFaOtpTarget > mPhoneNumbers ;
		/**
		 * Index into mPhoneNumbers of the checked row; an int field starts at 0, so the first
		 * number is checked by default.
		 */
		private int mCurrentSelectedNumberIndex ;

		PhoneNumberSelectAdapter( final LayoutInflater layoutInflater , final List< TwoFaOtpTarget > phoneNumbers ) {
			mLayoutInflater = layoutInflater ;
			mPhoneNumbers = phoneNumbers ;
		}

		public void setCurrentSelectedNumberIndex( final int currentSelectedNumberIndex ) {
			mCurrentSelectedNumberIndex = currentSelectedNumberIndex ;
		}

		public TwoFaMethod getCurrentSelectedTwoFaMethod() {
			// The target is returned as a TwoFaMethod, which compiles because TwoFaOtpTarget is
			// assignable to it.
			return mPhoneNumbers.get( mCurrentSelectedNumberIndex ) ;
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty list.
			return mPhoneNumbers == null ? 0 : mPhoneNumbers.size() ;
		}

		@Override
		public Object getItem( final int itemIndex ) {
			if ( mPhoneNumbers == null ) {
				return null ;
			}

			Object item ;
			// An out-of-range index yields null instead of throwing.
			try {
				item = mPhoneNumbers.get( itemIndex ) ;
			}
			catch ( final IndexOutOfBoundsException exception ) {
				item = null ;
			}

			return item ;
		}

		@Override
		public long getItemId( final int itemIndex ) {
			return itemIndex ;
		}

		@Override
		public View getView( final int itemIndex , View convertView , final ViewGroup parent ) {
			// 初始化（填充数据）一个布局
			if ( convertView == null ) {
				// Inflates only when the ListView offers no recycled row to reuse.
				convertView = mLayoutInflater.inflate( R.layout.twofa_phone_number_table_cell , parent , false ) ;
			}

			// 设置该布局中的手机号码
			final TextView phoneNumberLabel = ( TextView ) (convertView.findViewById( R.id.phone_number_label )) ;
			final TwoFaOtpTarget twoFaOtpData = mPhoneNumbers.get( itemIndex ) ;
			phoneNumberLabel.setText( twoFaOtpData.getDisplayId() ) ;
			// 仅在选中项上显示勾选标记
			final View checkMarkView = convertView.findViewById( R.id.green_checkmark ) ;
			// Each row sets visibility explicitly because a recycled view may still carry the
			// checkmark from its previous row.
			final int visibility = itemIndex == mCurrentSelectedNumberIndex ? View.VISIBLE : View.GONE ;
			checkMarkView.setVisibility( visibility );

			return convertView ;
		}
	}
}
