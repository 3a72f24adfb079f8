/*
 * Serializable questionnaire answer: the vote id and the chosen option ids, both stored as
 * strings.
 */
package com.belvalin.dongxingport.model.bean;

import java.io.Serializable;

public class QuestionnaireSubmitBean implements Serializable {
    private static final long serialVersionUID = 18075588338678577L;

    /**
     *
            "vote_id": 22, // 活动ID
            "options": [4, 5] // 选择options数组

    */

    public String vote_id;

    public String[] options;
}
