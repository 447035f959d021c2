/*
 * Plain mutable holder with a getter and setter per field; nothing is checked, so any value, null
 * included, is stored and returned exactly as set.
 */
package com.obbetra.azangoo.objects;

/**
 * One row of the question table: a question and its answer in Persian and in English.
 */
public class QuestionObject {
    /**
     * The id is not generated here; it stays 0 until whoever builds the object sets it.
     */
    private long id;
    private String ques;
    private String ans;
    private String enQues;
    private String enAns;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getEnQues() {
        return enQues;
    }

    public void setEnQues(String enQues) {
        this.enQues = enQues;
    }

    public String getEnAns() {
        return enAns;
    }

    public void setEnAns(String enAns) {
        this.enAns = enAns;
    }
}
