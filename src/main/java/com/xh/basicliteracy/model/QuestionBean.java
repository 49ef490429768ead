/*
 * Plain data holders for a question response. An outer envelope carries a status code, message
 * texts, a timestamp and a DataBean. The DataBean holds a recovery identifier, a list of
 * QuestionListBean entries and one LectureBean. Each question adds an OtherFieldBean and a list of
 * AnswerFilesBean entries. No class validates or copies anything: each setter stores the given
 * reference and each getter returns it. Every field is a boxed or reference type, so any field
 * never set stays null, and callers must null-check before unboxing or iterating.
 */
package com.xh.basicliteracy.model;

import java.util.List;

/**
 * Top-level envelope. Its data may be null, so check getData() before reaching into questions or
 * lectures.
 */
public class QuestionBean {

    /**
     * Boxed Integer: == between two Integer values compares references outside the small cached
     * range, and unboxing a null code throws NullPointerException.
     */
    private Integer code;
    private DataBean data;
    private String msg;
    private String desc;
    /**
     * Long rather than long, so an absent timestamp reads as null instead of 0.
     */
    private Long timestamp;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested class, so it can be created without a QuestionBean instance.
     */
    public static class DataBean {

        private String recoverId;
        /**
         * Stored and returned as the same List object, so changes made to the list a getter
         * returns change this bean.
         */
        private List<QuestionListBean> questionList;
        /**
         * Despite the plural name, this holds a single LectureBean, not a collection.
         */
        private LectureBean lectures;

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionListBean> questionList) {
            this.questionList = questionList;
        }

        /**
         * Returns null until setLectures is called.
         */
        public LectureBean getLectures() {
            return lectures;
        }

        public void setLectures(LectureBean lectures) {
            this.lectures = lectures;
        }

        public String getRecoverId() {
            return recoverId;
        }

        public void setRecoverId(String recoverId) {

            this.recoverId = recoverId;
        }

    }

    /**
     * One question record. Its identifiers come in mixed types: questionId, newQuestionId,
     * originalId, parentQuestionId, sourceBookId and sourceCatalogId are String, while
     * oldQuestionId, createUserId, modifyUserId and schoolId are Integer. Comparing across them
     * needs a conversion.
     */
    public static class QuestionListBean {

        private Integer checkType;
        private Integer costTime;
        /**
         * createTime and modifyTime are Long, unlike the Integer fields around them, so they can
         * hold values beyond the int range.
         */
        private Long createTime;
        private Integer createUserId;
        private String description;
        private Integer difficulty;
        private String drawingUrl;
        private Integer errorRate;
        private String explainContent;
        private Integer explainContentType;
        private Integer layoutType;
        private Integer listeningLength;
        private String listeningName;
        private String listeningUrl;
        private Integer lockInputType;
        private Integer maxVersionId;
        private Long modifyTime;
        private Integer modifyUserId;
        private String newQuestionId;
        private Integer oldQuestionId;
        private String originalId;
        /**
         * A nested object rather than flat fields. Check getOtherField() for null before reading
         * thinking or translation.
         */
        private OtherFieldBean otherField;
        private String parentQuestionId;
        private Integer parentVersionId;
        private Integer publishStatus;
        private String questionId;
        private Integer questionIndex;
        private Integer questionSystemType;
        private Integer questionUserType;
        private String role;
        private Integer schoolId;
        private Integer score;
        /**
         * A single String, not a list, and this class never splits it into separate identifiers.
         */
        private String sonQuestionIds;
        private Integer source;
        private String sourceBookId;
        private String sourceCatalogId;
        /**
         * Boxed Boolean with three states. Using it directly in a condition throws
         * NullPointerException when it was never set.
         */
        private Boolean standardFlag;
        private Integer status;
        private String stemContent;
        private Integer stemContentType;
        private Integer subjectId;
        private Integer totalScores;
        private Integer updateNumber;
        private Integer verifyStatus;
        private Integer versionId;
        /**
         * Each entry is an AnswerFilesBean, and the list is null until setAnswerFiles is called.
         */
        private List<AnswerFilesBean> answerFiles;

        /**
         * Returns the stored list reference itself, so callers that add or remove entries change
         * this question.
         */
        public List<AnswerFilesBean> getAnswerFiles() {
            return answerFiles;
        }

        public void setAnswerFiles(List<AnswerFilesBean> answerFiles) {
            this.answerFiles = answerFiles;
        }

        public Integer getCheckType() {
            return checkType;
        }

        public void setCheckType(Integer checkType) {
            this.checkType = checkType;
        }

        public Integer getCostTime() {
            return costTime;
        }

        public void setCostTime(Integer costTime) {
            this.costTime = costTime;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Integer getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(Integer createUserId) {
            this.createUserId = createUserId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(Integer difficulty) {
            this.difficulty = difficulty;
        }

        public String getDrawingUrl() {
            return drawingUrl;
        }

        public void setDrawingUrl(String drawingUrl) {
            this.drawingUrl = drawingUrl;
        }

        public Integer getErrorRate() {
            return errorRate;
        }

        public void setErrorRate(Integer errorRate) {
            this.errorRate = errorRate;
        }

        public String getExplainContent() {
            return explainContent;
        }

        public void setExplainContent(String explainContent) {
            this.explainContent = explainContent;
        }

        public Integer getExplainContentType() {
            return explainContentType;
        }

        public void setExplainContentType(Integer explainContentType) {
            this.explainContentType = explainContentType;
        }

        public Integer getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(Integer layoutType) {
            this.layoutType = layoutType;
        }

        public Integer getListeningLength() {
            return listeningLength;
        }

        public void setListeningLength(Integer listeningLength) {
            this.listeningLength = listeningLength;
        }

        public String getListeningName() {
            return listeningName;
        }

        public void setListeningName(String listeningName) {
            this.listeningName = listeningName;
        }

        public String getListeningUrl() {
            return listeningUrl;
        }

        public void setListeningUrl(String listeningUrl) {
            this.listeningUrl = listeningUrl;
        }

        public Integer getLockInputType() {
            return lockInputType;
        }

        public void setLockInputType(Integer lockInputType) {
            this.lockInputType = lockInputType;
        }

        public Integer getMaxVersionId() {
            return maxVersionId;
        }

        public void setMaxVersionId(Integer maxVersionId) {
            this.maxVersionId = maxVersionId;
        }

        public Long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public Integer getModifyUserId() {
            return modifyUserId;
        }

        public void setModifyUserId(Integer modifyUserId) {
            this.modifyUserId = modifyUserId;
        }

        public String getNewQuestionId() {
            return newQuestionId;
        }

        public void setNewQuestionId(String newQuestionId) {
            this.newQuestionId = newQuestionId;
        }

        public Integer getOldQuestionId() {
            return oldQuestionId;
        }

        public void setOldQuestionId(Integer oldQuestionId) {
            this.oldQuestionId = oldQuestionId;
        }

        public String getOriginalId() {
            return originalId;
        }

        public void setOriginalId(String originalId) {
            this.originalId = originalId;
        }

        public String getParentQuestionId() {
            return parentQuestionId;
        }

        public void setParentQuestionId(String parentQuestionId) {
            this.parentQuestionId = parentQuestionId;
        }

        public Integer getParentVersionId() {
            return parentVersionId;
        }

        public void setParentVersionId(Integer parentVersionId) {
            this.parentVersionId = parentVersionId;
        }

        public Integer getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(Integer publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public Integer getQuestionIndex() {
            return questionIndex;
        }

        public void setQuestionIndex(Integer questionIndex) {
            this.questionIndex = questionIndex;
        }

        public Integer getQuestionSystemType() {
            return questionSystemType;
        }

        public void setQuestionSystemType(Integer questionSystemType) {
            this.questionSystemType = questionSystemType;
        }

        public Integer getQuestionUserType() {
            return questionUserType;
        }

        public void setQuestionUserType(Integer questionUserType) {
            this.questionUserType = questionUserType;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public Integer getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(Integer schoolId) {
            this.schoolId = schoolId;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public String getSonQuestionIds() {
            return sonQuestionIds;
        }

        public void setSonQuestionIds(String sonQuestionIds) {
            this.sonQuestionIds = sonQuestionIds;
        }

        public Integer getSource() {
            return source;
        }

        public void setSource(Integer source) {
            this.source = source;
        }

        public String getSourceBookId() {
            return sourceBookId;
        }

        public void setSourceBookId(String sourceBookId) {
            this.sourceBookId = sourceBookId;
        }

        public String getSourceCatalogId() {
            return sourceCatalogId;
        }

        public void setSourceCatalogId(String sourceCatalogId) {
            this.sourceCatalogId = sourceCatalogId;
        }

        public Boolean getStandardFlag() {
            return standardFlag;
        }

        public void setStandardFlag(Boolean standardFlag) {
            this.standardFlag = standardFlag;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getStemContent() {
            return stemContent;
        }

        public void setStemContent(String stemContent) {
            this.stemContent = stemContent;
        }

        public Integer getStemContentType() {
            return stemContentType;
        }

        public void setStemContentType(Integer stemContentType) {
            this.stemContentType = stemContentType;
        }

        public Integer getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }

        public Integer getTotalScores() {
            return totalScores;
        }

        public void setTotalScores(Integer totalScores) {
            this.totalScores = totalScores;
        }

        public Integer getUpdateNumber() {
            return updateNumber;
        }

        public void setUpdateNumber(Integer updateNumber) {
            this.updateNumber = updateNumber;
        }

        public Integer getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(Integer verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public Integer getVersionId() {
            return versionId;
        }

        public void setVersionId(Integer versionId) {
            this.versionId = versionId;
        }

        /**
         * Returns null when no OtherFieldBean was set.
         */
        public OtherFieldBean getOtherField() {
            return otherField;
        }

        public void setOtherField(OtherFieldBean otherField) {
            this.otherField = otherField;
        }
    }

    /**
     * Two free-text strings attached to a question through its otherField. Either may be null
     * independently of the other.
     */
    public static class OtherFieldBean {

        private String thinking;
        private String translation;

        public String getThinking() {
            return thinking;
        }

        public void setThinking(String thinking) {
            this.thinking = thinking;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }
    }

    /**
     * One answer entry of a question. Its questionId is a String, the same type as
     * QuestionListBean.questionId, so the two compare with equals.
     */
    public static class AnswerFilesBean {

        private String answerContent;
        private Integer answerContentType;
        /**
         * Boxed index. Sorting entries by it must handle null values.
         */
        private Integer index;
        private Integer inputType;
        private Integer mkeyboardType;
        private Integer optionNum;
        private String questionId;
        private Integer score;
        /**
         * Wildcard element type: callers must cast each element they read, and nothing but null
         * can be added through this reference.
         */
        private List<?> optionContentFileList;

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public Integer getAnswerContentType() {
            return answerContentType;
        }

        public void setAnswerContentType(Integer answerContentType) {
            this.answerContentType = answerContentType;
        }

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public Integer getInputType() {
            return inputType;
        }

        public void setInputType(Integer inputType) {
            this.inputType = inputType;
        }

        /**
         * Returns the stored List<?> without copying, so its element type is fixed only by
         * whatever list was set.
         */
        public List<?> getOptionContentFileList() {
            return optionContentFileList;
        }

        public void setOptionContentFileList(List<?> optionContentFileList) {
            this.optionContentFileList = optionContentFileList;
        }

        public Integer getOptionNum() {
            return optionNum;
        }

        public void setOptionNum(Integer optionNum) {
            this.optionNum = optionNum;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public Integer getMkeyboardType() {
            return mkeyboardType;
        }

        public void setMkeyboardType(Integer mkeyboardType) {
            this.mkeyboardType = mkeyboardType;
        }
    }

    /**
     * A single lecture record reached through DataBean.lectures. Its questionId is a String like
     * the other question identifiers here.
     */
    public static class LectureBean{

        private String lectureId;
        private String lectureUrl;
        /**
         * Boxed, so an unset length is null rather than 0, and arithmetic on it must check for
         * null first.
         */
        private Integer lectureLength;
        private String questionId;

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureUrl() {
            return lectureUrl;
        }

        public void setLectureUrl(String lectureUrl) {
            this.lectureUrl = lectureUrl;
        }

        public Integer getLectureLength() {
            return lectureLength;
        }

        public void setLectureLength(Integer lectureLength) {
            this.lectureLength = lectureLength;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }

}
