/*
 * Static form-field validators for a BaseActivity screen. Each one checks for blank input first,
 * then length or format, and shows one toast for the first rule that fails. Each returns true only
 * when every check passes, so a caller can chain them with && and stop at the first bad field.
 * StringUtils.isBlank treats null and whitespace-only input as empty, so such input gets the
 * "please enter" message rather than a length message.
 */
package com.syritec.zhongce.util;

import com.syritec.zhongce.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class InputValidator {
	/**
	 * 验证密码
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean validatePassword(String pwd, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(pwd)) {
			baseActivity.showToast("登陆密码不能为空！");
		} else if (pwd.length() < 6 || pwd.length() > 12) {
			baseActivity.showToast("登陆密码长度为6~12位!");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 确认密码
	 * 
	 * @param password
	 * @param confirmPassword
	 * @return
	 */
	public static boolean validatePasswordConfirm(String password,
			String confirmPassword, BaseActivity baseActivity) {
		boolean flag = false;
		// The password rules are checked before the match, so a bad password shows only the
		// password toast. The mismatch toast appears only for a valid password.
		if (!validatePassword(password, baseActivity)) {
			flag = false;
		} else if (!StringUtils.equals(password, confirmPassword)) {
			baseActivity.showToast("两次输入密码不一致!");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证银行卡卡号
	 * 
	 * @param bankCard
	 * @return
	 */
	public static boolean validateBankCard(String bankCard, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(bankCard)) {
			baseActivity.showToast("请输入银行卡卡号！");
		} else if (bankCard.length() < 15 || bankCard.length() > 19) {
			baseActivity.showToast("银行卡卡号长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证银行卡关联姓名
	 * 
	 * @param cardholderName
	 * @return
	 */
	public static boolean validateCardholderName(String cardholderName, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(cardholderName)) {
			baseActivity.showToast("请输入银行卡关联姓名！");
		} else if (cardholderName.length() < 2) {
			baseActivity.showToast("银行卡关联姓名长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证银行卡关联身份证号码
	 * 
	 * @param idCard
	 * @return
	 */
	public static boolean validateIdCard(String idCard, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(idCard)) {
			baseActivity.showToast("请输入银行卡关联身份证号码！");
		} else if (idCard.length() < 15 || idCard.length() > 18) {
			baseActivity.showToast("身份证号码长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean validatePhone(String mobile, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(mobile)) {
			baseActivity.showToast("请输入手机号码！");
		} else if (mobile.length() != 11) {
			baseActivity.showToast("手机号码不正确");
		} else {
			// The number must be '1', then one character from [3,4,5,7,8], then nine digits, for
			// 11 in total.
			Pattern p = Pattern.compile("^([1][3,4,5,7,8][0-9])\\d{8}$");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				baseActivity.showToast("手机号码格式不正确");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 验证信用卡有效期
	 * 
	 * @param cardExpiry
	 * @return
	 */
	public static boolean validateCardExpiry(String cardExpiry, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(cardExpiry)) {
			baseActivity.showToast("请输入信用卡有效期！");
		} else if (cardExpiry.length() != 4) {
			baseActivity.showToast("信用卡长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证信用卡三位验证码
	 * 
	 * @param cvv2
	 * @return
	 */
	public static boolean validateCvv2(String cvv2, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(cvv2)) {
			baseActivity.showToast("请输入信用卡背面cvv2(三位数)!");
		} else if (cvv2.length() != 3) {
			baseActivity.showToast("信用卡cvv2长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param code
	 * @return
	 */
	public static boolean validateSmsCode(String code, BaseActivity baseActivity) {
		boolean flag = false;
		if (StringUtils.isBlank(code)) {
			baseActivity.showToast("请输入短信验证码!");
		} else if (code.length() < 4 || code.length() > 6) {
			baseActivity.showToast("短信验证码长度不正确");
		} else {
			flag = true;
		}
		return flag;
	}

}
