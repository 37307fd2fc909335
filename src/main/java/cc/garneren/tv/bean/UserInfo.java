/*
 * Profile data of the logged-in user. Unlike the other beans it does not extend BaseBean, and
 * score is an int that reads 0 when never set.
 */
package cc.garneren.tv.bean;

/**
 * 登录用户的昵称、金币和头像
 */
public class UserInfo {

    private String nickname;
    private int score;
    private String faceimg;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }
}
