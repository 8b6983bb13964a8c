/*
 * Holder of three strings, grade, category and specialization, which are set once in the
 * constructor and only read through getters.
 */
package my.gov.pridanex;

public class SpecialObject {
	private String grade; 
	private String category;
	private String specialization;
	
	public SpecialObject(String grade, String category, String specialization) {
		this.grade = grade; 
		this.category = category;
		this.specialization = specialization;		
	}
	
	public String get_grade(){ 
		return grade;
	}
	public String get_category(){ 
		return category;
	}
	public String get_specialization(){
		return specialization;
	} 

}
