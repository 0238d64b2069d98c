package vo;

/**
 * Reply to a code confirmation: the code's id and status, as in the reply to its request. The EPN
 * and PEPN travel in the reply headers.
 */
public class TopupOTPConfirmResponseVO extends TopupOTPCreateResponseVO {
}
