/*
 * Base for AOP interceptors that wrap a method call with before, after and error hooks and build
 * their own AspectJ pointcut. invoke calls before first; when the subclass's hasRtn is true and
 * before returned a non-empty value, that value is returned and the target method is skipped.
 * after runs only when the call succeeds, while thr runs on an Exception, which is then rethrown.
 * createPointcut joins the include expressions with "||" and appends the excludes as a negated
 * "&&" clause; configured lists replace the subclass defaults.
 */
package com.lc.ibps.base.core.spring.annotation;

import com.lc.ibps.base.core.util.BeanUtils;

import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.Pointcut;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.core.Ordered;

public abstract class AbsMethodInterceptor implements MethodInterceptor, Ordered {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AbsMethodInterceptor.class);
	
	protected boolean enabled = false;
	
	/**
	 * Returned by getOrder for Spring's Ordered contract, where lower values take precedence.
	 */
	protected int order = 0;
	
	// 拦截的方法
	protected List<String> pointcut;
	
	/**
	 * When non-empty, replaces the expressions from defExcludes rather than adding to them.
	 */
	protected List<String> excludePointcut;
	
	/**
	 * 获取AspectJ表达式
	 */
	abstract protected String[] defExpression();
	
	/**
	 * 获取排除的AspectJ表达式
	 */
	abstract protected String[] defExcludes();
	
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		try{
			Object ret = before(invocation);

			if(!hasRtn()){
				ret = invocation.proceed();
			}else{
				// An empty result from before, as judged by BeanUtils.isEmpty, means "no
				// short-circuit", so the real method runs; a non-empty one is returned instead of
				// calling the target.
				if(BeanUtils.isEmpty(ret)){
					ret = invocation.proceed();
				}
			}
			
			// Not reached if proceed throws, so after only sees successful calls.
			after(invocation);
			
			return ret;
		}catch(Exception e){
			// Only Exception is caught; an Error thrown by the target skips thr and propagates
			// directly.
			thr(invocation, e);
			
			throw e;
		}
	}

	abstract protected boolean hasRtn();
	
	abstract protected Object before(MethodInvocation invocation);
	
	abstract protected void after(MethodInvocation invocation);
	
	abstract protected void thr(MethodInvocation invocation, Exception e);
	
	public Pointcut createPointcut() {
		AspectJExpressionPointcut pointcut = new AspectJExpressionPointcut();
		// The pointcut and excludePointcut lists must be set before this call, because the
		// expression is fixed at this point.
		String pointcuts =createPointcutExpression();
		if(LOGGER.isInfoEnabled()){
			LOGGER.info("Aspect JExpression Pointcut of {} is '{}'.", getClass().getSimpleName(), pointcuts);
		}
		pointcut.setExpression(pointcuts);
        return pointcut;
    }
	
	protected String createPointcutExpression() {
		StringJoiner includesJoiner = new StringJoiner(" || ");
		String[] pointcuts = defExpression();
		// A non-empty configured list replaces defExpression entirely; a null or empty list falls
		// back to the defaults.
		if(Objects.nonNull(this.pointcut) && this.pointcut.size() > 0){
			pointcuts = this.pointcut.toArray(new String[0]);
		}
		
		for(String pointcut : pointcuts){
			includesJoiner.add(pointcut);
		}
		String includes = includesJoiner.toString();
        
		StringJoiner excludesJoiner = new StringJoiner(" && ");
		String[] excludePointcuts = defExcludes();
		
		if(Objects.nonNull(excludePointcut) && excludePointcut.size() > 0){
			excludePointcuts = this.excludePointcut.toArray(new String[0]);
		}
		
		// Example: includes A and B with exclude X give "(A || B) && (!X)"; with no excludes the
		// bare "A || B" is returned without parentheses.
		if(BeanUtils.isNotEmpty(excludePointcuts)){
			for(String pointcut : excludePointcuts){
				excludesJoiner.add(new StringBuilder("!").append(pointcut).toString());
			}
			String excludes = excludesJoiner.toString();
			return new StringBuilder().append("(")
					.append(includes)
					.append(")").append(" && ")
					.append("(").append(excludes)
					.append(")").toString();
		}
		return includes;
    }

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getOrder() {
		return order;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<String> getPointcut() {
		return pointcut;
	}

	public void setPointcut(List<String> pointcut) {
		this.pointcut = pointcut;
	}

	public List<String> getExcludePointcut() {
		return excludePointcut;
	}

	public void setExcludePointcut(List<String> excludePointcut) {
		this.excludePointcut = excludePointcut;
	}
}
