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
{$default_phpdoc}{$element_type} {$class_name}{block:extends_interfaces} extends {block:interfaces}{$interface_name}{/block:interfaces}{/block:extends_interfaces} {
}
{/block:class}{/block:php_content}