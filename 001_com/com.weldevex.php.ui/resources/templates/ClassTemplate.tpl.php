<?php
{block:php_content}{block:namespace}
namespace {$namespace_name};
{/block:namespace}{block:use}
use {$use_full_name};
{/block:use}
{block:class}{block:namespace_in_file}
namespace {$namespace_name};
{/block:namespace_in_file}{block:use_in_file}
use {$use_full_name};
{/block:use_in_file}
{$default_phpdoc}{$abstract_var} {$final_var} {$element_type} {$class_name}{block:superclass} extends {$superclass_name}{/block:superclass}{block:implements} implements {block:interfaces}{$interface_name}{/block:interfaces}{/block:implements} {
{block:functions}
{block:func_phpdoc}	/**
{block:func_phpdoc_params}	 *{$func_phpdoc_param}
{/block:func_phpdoc_params}	 {$func_phpdoc_see}
	 */
{/block:func_phpdoc}	{$func_modifier} {$func_static_modifier} function {$func_name}({block:func_params}{$func_param_name}{/block:func_params}) {
		{$func_parent_call}
		{$todo_text}
	}
{/block:functions}}
{/block:class}{/block:php_content}